/*
 * Horizontal member strip for a group chat: each V2TIMGroupMemberFullInfo becomes one
 * group_member_item with avatar and nickname. VH looks up both views once when the row is created,
 * so binding only sets the name and starts the face-URL image load through GlideEngine. The list
 * is held by reference, and a null list shows no rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.valsano.timim.R;

import java.util.List;

/**
 * 群聊顶部的成员横条: 每个成员一个头像和昵称。
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.VH> {
    private final Context context;
    private final List<V2TIMGroupMemberFullInfo> members;

    public GroupMemberAdapter(Context context, List<V2TIMGroupMemberFullInfo> members) {
        this.context = context;
        this.members = members;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.group_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        V2TIMGroupMemberFullInfo member = members.get(position);
        holder.name.setText(member.getNickName());
        // The face URL is loaded into the recycled ImageView on every bind, so a reused row shows
        // the new member's avatar.
        GlideEngine.loadImage(holder.avatar, member.getFaceUrl());
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Caches the avatar and name views so onBindViewHolder avoids a findViewById on every bind.
     */
    static class VH extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        VH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.member_avatar);
            name = itemView.findViewById(R.id.member_name);
        }
    }
}
