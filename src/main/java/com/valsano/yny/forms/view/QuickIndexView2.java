/*
 * Shows a list of letters in a RecyclerView, drawing the selected letter with a shared black
 * rounded background and white text. OnWordChangeListener hears selections made by tapping a row
 * or by calling selectWord. WORDS is a static A to Z table, and the adapter keeps its own list
 * holding the same Word objects. setLetters refills that list with matching WORDS entries, and
 * setValidHot adds or removes the shared HOT_WORD at its head. Because the objects are shared, a
 * selected flag set through one instance is seen by any other instance holding the same object.
 */
package com.valsano.yny.forms.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import androidx.annotation.NonNull;
import unnamed.RoundDrawable;

public class QuickIndexView2 extends LinearLayout {
    public static final List<Word> WORDS = new ArrayList<Word>() {
        {
            // setId comes from BaseSelectBean, so its result is cast back to Word. Ids run from 1
            // to 26 in alphabet order.
            add((Word) new Word().setName("A").setId(1));
            add((Word) new Word().setName("B").setId(2));
            add((Word) new Word().setName("C").setId(3));
            add((Word) new Word().setName("D").setId(4));
            add((Word) new Word().setName("E").setId(5));
            add((Word) new Word().setName("F").setId(6));
            add((Word) new Word().setName("G").setId(7));
            add((Word) new Word().setName("H").setId(8));
            add((Word) new Word().setName("I").setId(9));
            add((Word) new Word().setName("J").setId(10));
            add((Word) new Word().setName("K").setId(11));
            add((Word) new Word().setName("L").setId(12));
            add((Word) new Word().setName("M").setId(13));
            add((Word) new Word().setName("N").setId(14));
            add((Word) new Word().setName("O").setId(15));
            add((Word) new Word().setName("P").setId(16));
            add((Word) new Word().setName("Q").setId(17));
            add((Word) new Word().setName("R").setId(18));
            add((Word) new Word().setName("S").setId(19));
            add((Word) new Word().setName("T").setId(20));
            add((Word) new Word().setName("U").setId(21));
            add((Word) new Word().setName("V").setId(22));
            add((Word) new Word().setName("W").setId(23));
            add((Word) new Word().setName("X").setId(24));
            add((Word) new Word().setName("Y").setId(25));
            add((Word) new Word().setName("Z").setId(26));
        }
    };
    /**
     * HOT_WORD has no id and is recognised by identity, not by name.
     */
    public static Word HOT_WORD = new Word().setName("热");
    public RecyclerView list;
    public WordAdapter adapter;
    public RoundDrawable background;
    /**
     * Besides placing HOT_WORD, this chooses the label padding in onCreateViewHolder, so it only
     * affects rows created after it changes.
     */
    public boolean validHot = false;
    public OnWordChangeListener listener;

    public QuickIndexView2(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        Context context = getContext();
        initBackground();

        list = new RecyclerView(context);
        addView(list);
        // 适配器使用副本,避免修改共享的字母表
        adapter = new WordAdapter(context, new ArrayList<>(WORDS));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
    }

    /**
     * This drawable is not set on this view. It is the highlight for selected rows in
     * WordViewHolder.bind, and one instance is shared by every selected row. The 200px radius
     * rounds the ends of the small labels fully.
     */
    public final void initBackground() {
        background = new RoundDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(200);
    }

    /**
     * Sorts the caller's list in place, upper-cases each entry and keeps only the WORDS entries
     * with that name. ["c", "a", "#"] sorts to ["#", "a", "c"], and "#" matches nothing, so the
     * rows become A, C. A letter given twice yields two rows sharing one Word object.
     */
    public void setLetters(List<String> letters) {
        List<Word> list = new ArrayList<>();
        Collections.sort(letters);
        for (int i = 0; i < letters.size(); i++) {
            String word = letters.get(i).toUpperCase();
            list.addAll(WORDS.stream().filter(it -> it.getName().equals(word)).collect(Collectors.toList()));
        }
        if (validHot) {
            list.add(0, HOT_WORD);
        }
        // The true flag makes the adapter replace its contents rather than append.
        adapter.addData(list, true);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectWord(String word) {
        // Only the first selected row is cleared. Nothing changes and no callback fires when the
        // word is empty or matches no row, and a word that is already selected still fires the
        // callback.
        List<Word> words = adapter.getWords();
        if (!TextUtils.isEmpty(word)) {
            List<Word> olds = words.stream().filter(BaseSelectBean::isSelected).collect(Collectors.toList());
            Word word2 = null;
            if (olds.size() > 0) {
                word2 = olds.get(0);
            }
            List<Word> news = words.stream().filter(it -> it.getName().equals(word)).collect(Collectors.toList());
            if (news.size() > 0) {
                if (word2 != null) {
                    word2.setSelected(false);
                }
                news.get(0).setSelected(true);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onWordChanged(word);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setValidHot(boolean validHot) {
        this.validHot = validHot;
        // Removing by identity before re-adding keeps repeated calls from adding a second
        // HOT_WORD.
        adapter.getWords().removeIf(it -> it == HOT_WORD);
        if (validHot) {
            adapter.getWords().add(0, HOT_WORD);
        }
        adapter.notifyDataSetChanged();
    }

    public void setWordChangeListener(OnWordChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWordChangeListener {
        void onWordChanged(String word);
    }

    public static class Word extends BaseSelectBean {
        private String first;
        private String name;

        public String getFirst() {
            return first;
        }

        public Word setFirst(String first) {
            this.first = first;
            return this;
        }

        public String getName() {
            return name;
        }

        public Word setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * As an inner class, the adapter reads validHot, listener and background from the enclosing
     * view.
     */
    public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<Word> words;

        public WordAdapter(Context context, List<Word> letters) {
            this.context = context;
            this.words = letters;
        }

        /**
         * addData(list) appends, while addData(list, true) clears first. Either way the whole list
         * is refreshed.
         */
        public void addData(List<Word> letters, boolean... clear) {
            if (clear != null && clear.length > 0 && clear[0]) {
                words.clear();
            }
            words.addAll(letters);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code. The "qivw" tag lets WordViewHolder find the label without
            // a view id, and the padding values are raw pixels.
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setPadding(5, 5, 5, 5);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            if (validHot) {
                label.setPadding(7, 0, 7, 2);
            } else {
                label.setPadding(11, 0, 11, 2);
            }
            label.setTextSize(11);
            label.setTag("qivw");
            itemView.addView(label);
            return new WordViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Word data = words.get(position);
            ((WordViewHolder) holder).bind(data);
            // The click handler is set again on each bind so that it captures the Word now at this
            // position.
            holder.itemView.setOnClickListener((view) -> onItemClick(data, view));
        }

        private void onItemClick(Word data, View view) {
            // Clears the first selected word, selects the tapped one and refreshes every row
            // before notifying the listener with its name.
            List<Word> old = words.stream().filter(BaseSelectBean::isSelected).collect(Collectors.toList());
            if (old != null && old.size() > 0) {
                old.get(0).setSelected(false);
            }
            data.setSelected(true);
            notifyDataSetChanged();
            if (null != listener) {
                listener.onWordChanged(data.getName());
            }
        }

        public List<Word> getWords() {
            return words;
        }
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public WordViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewWithTag("qivw");
        }

        public void bind(Word data) {
            label.setText(data.getName());
            // Selected rows share the single background drawable, and unselected rows clear it so
            // recycled views do not keep a stale highlight.
            if (data.isSelected()) {
                label.setBackground(background);
                label.setTextColor(Color.WHITE);
            } else {
                label.setBackground(null);
                label.setTextColor(Color.BLACK);
            }
        }
    }
}
