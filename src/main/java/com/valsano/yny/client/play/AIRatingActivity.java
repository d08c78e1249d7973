/*
 * Shows a scored evaluation screen. onCreateView loads a background image with Glide and bolds key
 * phrases in five fixed explanation texts. It then reads an AIRatingInfo from the intent extras
 * under AI_RATING. Each sub-score goes into its own TextView, and five group totals are summed on
 * the spot for their labels. Without a rating, the styled texts still appear but the score views
 * keep their layout contents. expandDetail is a separate click handler that toggles the line limit
 * of tagged TextViews sharing the clicked view's parent.
 */
package com.valsano.yny.client.play;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.client.AIRatingInfo;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;

public class AIRatingActivity extends BaseActivity {
    /**
     * Bold spans are placed by character offset, so every offset or searched string below must
     * match its literal exactly; editing any text means rechecking its indices.
     */
    public final void applyStyledTexts() {
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        SpannableString spannableString = new SpannableString("\t\t\t本体系适用于旅游线路的设计方案进行综合评估，旨在从多维度衡量线路的合理性、竞争力与用户适配性，满分 100 分，按得分划分为优秀（≥90 分）、良好（80-89 分）、合格（60-79 分）、不合格（＜60 分）四个等级。\"");

        String[] boldTerms = {"优秀", "良好", "合格", "不合格"};
        for (String term : boldTerms) {
            // Offsets come from a copy of the same literal given to spannableString, so they line
            // up. indexOf returns only the first match; the standalone 合格 comes before 不合格, so
            // that term's span lands on the standalone label. An absent term gives -1 and is
            // skipped.
            int start = "\t\t\t本体系适用于旅游线路的设计方案进行综合评估，旨在从多维度衡量线路的合理性、竞争力与用户适配性，满分 100 分，按得分划分为优秀（≥90 分）、良好（80-89 分）、合格（60-79 分）、不合格（＜60 分）四个等级。\"".indexOf(term);
            if (start != -1) {
                int end = start + term.length();
                // The end index is exclusive, so start plus the term length covers exactly the
                // term.
                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 设置给 TextView
        tvTips.setText(spannableString);

        TextView tvSpecialAdjustment = (TextView) findViewById(R.id.tv_special_adjustment);
        SpannableString spannableString2 = new SpannableString("特殊调整：针对专项线路（如极地探险、高端定制），可适当调整 \"可持续性\"\"舒适度\" 指标权重；");
        // Offsets 0 to 5 cover the four-character label plus its full-width colon.
        spannableString2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSpecialAdjustment.setText(spannableString2);

        TextView tvDataNote = (TextView) findViewById(R.id.tv_data_note);
        SpannableString spannableString3 = new SpannableString("数据记录：建议结合 Excel 评分表记录各指标得分，便于对比分析不同线路优劣。");
        spannableString3.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDataNote.setText(spannableString3);

        TextView tvScoreTips = (TextView) findViewById(R.id.tv_score_tips);
        SpannableString spannableString4 = new SpannableString("各指标按 \"评分（1-5 分）× 指标对应权重占比\" 计算单项得分；");
        // Offsets 5 to 26 cover the double-quoted formula, both quote marks included; indices 0 to
        // 4 hold the lead-in and a space.
        spannableString4.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                5, 26,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScoreTips.setText(spannableString4);

        TextView tvScoreStandard = (TextView) findViewById(R.id.tv_score_standard);
        SpannableString spannableString5 = new SpannableString("按总分划分等级：优秀（≥90）、良好（80-89）、合格（60-79）、不合格（＜60）。");
        // Reuses the same four terms on the second text, where 合格 again first appears as its own
        // label, before 不合格.
        for (String term : boldTerms) {
            int start = "按总分划分等级：优秀（≥90）、良好（80-89）、合格（60-79）、不合格（＜60）。".indexOf(term);
            if (start != -1) {
                int end = start + term.length();
                spannableString5.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvScoreStandard.setText(spannableString5);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_airating;
    }

    // Toggles sibling TextViews tagged "1" between a single line and full text
    public void expandDetail(View view) {
        // The clicked view's parent must be a ConstraintLayout or this cast throws. Tags are
        // compared through toString, so any tag printing as 1 matches, and only TextView children
        // are toggled.
        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            if (constraintLayout.getChildAt(i).getTag() != null &&
                    TextUtils.equals(constraintLayout.getChildAt(i).getTag().toString(), "1") &&
                    constraintLayout.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) constraintLayout.getChildAt(i);
                // A view at exactly one line expands to unlimited lines; any other value,
                // including the unlimited default, collapses it to one. A view that starts
                // unrestricted therefore collapses on its first click.
                if (textView.getMaxLines() == 1) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    textView.setMaxLines(1);
                }
            }
        }
    }

    @Override
    public void onCreateView() {
        setTitle("");
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        Glide.with(this).load(R.mipmap.icon_ai_rating_bg).into(ivBg);
        // Runs before the extras check, so the styled texts appear even when no rating is passed.
        applyStyledTexts();
        // Null extras or a missing key both yield null; a value of another type stored under
        // AI_RATING would make the cast throw.
        AIRatingInfo ratingInfo = getIntent().getExtras() == null ? null : (AIRatingInfo)getIntent().getExtras().get("AI_RATING");
        // Returning here leaves every score TextView with its layout contents, and tv_rating_text
        // with its layout visibility.
        if (ratingInfo == null || TextUtils.isEmpty(ratingInfo.toString())){
            return;
        }
        TextView tvRating = (TextView) findViewById(R.id.tv_rating);
        TextView tvRatingText = (TextView) findViewById(R.id.tv_rating_text);

        TextView tvXianLuJiChuXinXi = (TextView) findViewById(R.id.tv_xian_lu_ji_chu_xin_xi);
        TextView tvFuWuXinXiTouMingDu = (TextView) findViewById(R.id.tv_fu_wu_xin_xi_tou_ming_du);

        TextView tvJieZouShiPeiXing = (TextView) findViewById(R.id.tv_jie_zou_shi_pei_xing);
        TextView tvLuXianLianGuanXing = (TextView) findViewById(R.id.tv_lu_xian_lian_guan_xing);
        TextView tvJingDianDaPeiDu = (TextView) findViewById(R.id.tv_jing_dian_da_pei_du);
        TextView tvShiJianShiPeiXing = (TextView) findViewById(R.id.tv_shi_jian_shi_pei_xing);
        TextView tvZiYouHuoDongZhanBi = (TextView) findViewById(R.id.tv_zi_you_huo_dong_zhan_bi);

        TextView tvRenQunXuQiuPiPei = (TextView) findViewById(R.id.tv_ren_qun_xu_qiu_pi_pei);
        TextView tvShuShiDuBaoZhang = (TextView) findViewById(R.id.tv_shu_shi_du_bao_zhang);
        TextView tvAnQuanXingSheJi = (TextView) findViewById(R.id.tv_an_quan_xing_she_ji);
        TextView tvTiYanFengFuDu = (TextView) findViewById(R.id.tv_ti_yan_feng_fu_du);

        TextView tvJiaGeHeLiXing = (TextView) findViewById(R.id.tv_jia_ge_he_li_xing);
        TextView tvChengBenTouMingDu = (TextView) findViewById(R.id.tv_cheng_ben_tou_ming_du);
        TextView tvShiChangJingZhengLi = (TextView) findViewById(R.id.tv_shi_chang_jing_zheng_li);
        TextView tvYuDingYuTuiGaiLingHuoXing = (TextView) findViewById(R.id.tv_yu_ding_yu_tui_gai_ling_huo_xing);

        TextView tvShengTaiHuanBaoXing = (TextView) findViewById(R.id.tv_sheng_tai_huan_bao_xing);
        TextView tvDangDiJingJiZhiChi = (TextView) findViewById(R.id.tv_dang_di_jing_ji_zhi_chi);
        TextView tvWenHuaZunZhongXing = (TextView) findViewById(R.id.tv_wen_hua_zun_zhong_xing);
        TextView tvLuXianKeFuZhiXing = (TextView) findViewById(R.id.tv_lu_xian_ke_fu_zhi_xing);
        TextView tvFanKuiJiZhiWanShan = (TextView) findViewById(R.id.tv_fan_kui_ji_zhi_wan_shan);

        TextView tvTotalScore1 = (TextView) findViewById(R.id.tv_total_score1);
        TextView tvTotalScore2 = (TextView) findViewById(R.id.tv_total_score2);
        TextView tvTotalScore3 = (TextView) findViewById(R.id.tv_total_score3);
        TextView tvTotalScore4 = (TextView) findViewById(R.id.tv_total_score4);
        TextView tvTotalScore5 = (TextView) findViewById(R.id.tv_total_score5);

        // Appending "" yields a String, so setText(CharSequence) is chosen; a bare int would be
        // taken as a resource id.
        tvRating.setText(ratingInfo.getScore()+"");
        tvRatingText.setText(ratingInfo.getLevel());
        tvRatingText.setVisibility(View.VISIBLE);

        tvXianLuJiChuXinXi.setText(ratingInfo.getXianluJichuXinxi()+"");
        tvFuWuXinXiTouMingDu.setText(ratingInfo.getFuwuXinxiToumingdu()+"");
        // For numeric sub-scores, the inner parentheses add them before any string joining. With 4
        // and 5 the label ends in （9）; plain left-to-right concatenation would give （45）.
        tvTotalScore1.setText("基础信息完整性（"+((ratingInfo.getXianluJichuXinxi())+((ratingInfo.getFuwuXinxiToumingdu()))+"）"));

        tvJieZouShiPeiXing.setText(ratingInfo.getJiezouShipeixing()+"");
        tvLuXianLianGuanXing.setText(ratingInfo.getLuxianLianguanxing()+"");
        tvJingDianDaPeiDu.setText(ratingInfo.getJingdianDapeidu()+"");
        tvShiJianShiPeiXing.setText(ratingInfo.getShijianShipeixing()+"");
        tvZiYouHuoDongZhanBi.setText(ratingInfo.getZiyouHuodongZhanbi()+"");
        // Same grouping over the five sub-scores set just above; the total exists only in this
        // label and is not stored.
        tvTotalScore2.setText("行程设计合理性（"+((ratingInfo.getJiezouShipeixing())+(ratingInfo.getLuxianLianguanxing())+(ratingInfo.getJingdianDapeidu())+(ratingInfo.getShijianShipeixing())+(ratingInfo.getZiyouHuodongZhanbi()))+"）");

        tvRenQunXuQiuPiPei.setText(ratingInfo.getRenqunXuqiuPipei()+"");
        tvShuShiDuBaoZhang.setText(ratingInfo.getShushiduBaozhang()+"");
        tvAnQuanXingSheJi.setText(ratingInfo.getAnquanxingSheji()+"");
        tvTiYanFengFuDu.setText(ratingInfo.getTiyanFengfudu()+"");
        tvTotalScore3.setText("用户体验适配性（"+((ratingInfo.getRenqunXuqiuPipei())+(ratingInfo.getShushiduBaozhang())+(ratingInfo.getAnquanxingSheji())+(ratingInfo.getTiyanFengfudu()))+"）");

        tvJiaGeHeLiXing.setText(ratingInfo.getJiageHelixing()+"");
        tvChengBenTouMingDu.setText(ratingInfo.getChengbenToumingdu()+"");
        tvShiChangJingZhengLi.setText(ratingInfo.getShichangJingzhengli()+"");
        tvYuDingYuTuiGaiLingHuoXing.setText(ratingInfo.getYudingTuigaiLinghuoxing()+"");
        tvTotalScore4.setText("市场与性价比（"+((ratingInfo.getJiageHelixing())+(ratingInfo.getChengbenToumingdu())+(ratingInfo.getShichangJingzhengli())+(ratingInfo.getYudingTuigaiLinghuoxing()))+"）");

        tvShengTaiHuanBaoXing.setText(ratingInfo.getShengtaiHuanbaoxing()+"");
        tvDangDiJingJiZhiChi.setText(ratingInfo.getDangdiJingjiZhichi()+"");
        tvWenHuaZunZhongXing.setText(ratingInfo.getWenhuaZunzhongxing()+"");
        tvLuXianKeFuZhiXing.setText(ratingInfo.getXianluKefuzhixing()+"");
        tvFanKuiJiZhiWanShan.setText(ratingInfo.getFankuiJizhiWanshan()+"");
        // The five group totals are independent sums; nothing here checks them against the overall
        // score written to tv_rating.
        tvTotalScore5.setText("可持续性与社会责任（"+((ratingInfo.getShengtaiHuanbaoxing())+(ratingInfo.getDangdiJingjiZhichi())+(ratingInfo.getWenhuaZunzhongxing())+(ratingInfo.getXianluKefuzhixing())+(ratingInfo.getFankuiJizhiWanshan()))+"）");
    }
}
