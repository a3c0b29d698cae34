/*
 * Binds live-room cover cards and marks at most one card as the current one with an overlay image.
 * The highlighted card is chosen in one of two ways, as useIndexSelection decides: by matching
 * each model's rid against the rid given at construction, or by comparing the bound position with
 * selectedPosition. setSelectedPosition can switch between these modes later. The overlay's
 * background comes from shapeType, which setShapeType replaces.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FamilyLiveRoomAdapter extends CommonAdapter<LiveModel> {

    private String currentRid; // 当前房间的 rid
    private boolean useIndexSelection; // 是否使用索引高亮
    /**
     * Defaults to 0, so index mode turned on by the constructor highlights the first card until
     * setSelectedPosition is called.
     */
    private int selectedPosition; // 需要高亮的索引
    private String shapeType = "3"; // 默认样式

    public FamilyLiveRoomAdapter(Context context, int layoutId, List<LiveModel> datas, String currentRid, boolean useIndexSelection) {
        super(context, layoutId, datas);
        this.currentRid = currentRid;
        this.useIndexSelection = useIndexSelection;
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel model, int position) {
        // 加载封面
        GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.iv_family_liver_img), model.getCover(), 8);

        // Both branches set visibility explicitly because a recycled item view would otherwise
        // keep the overlay from a previous row. In rid mode currentRid must be non-null, since
        // equals is called on it.
        if (!useIndexSelection) {
            // 使用 rid 判断是否高亮
            if (currentRid.equals(model.getRid())) {
                holder.setVisible(R.id.iv_family_shape, true);
                applyShapeBackground((ImageView) holder.getView(R.id.iv_family_shape));
            } else {
                holder.setVisible(R.id.iv_family_shape, false);
            }
        } else {
            // 使用索引判断是否高亮
            if (selectedPosition == position) {
                holder.setVisible(R.id.iv_family_shape, true);
                applyShapeBackground((ImageView) holder.getView(R.id.iv_family_shape));
            } else {
                holder.setVisible(R.id.iv_family_shape, false);
            }
        }
    }

    private void applyShapeBackground(ImageView shapeView) {
        // "2" and "4" map to the same drawable, and "3" is used when setShapeType is never called.
        // Any value outside "1" to "4" falls back to the plain shape drawable.
        switch (shapeType) {
            case "1":
                shapeView.setBackgroundResource(R.drawable.family_live_room_shape_a);
                break;
            case "2":
                shapeView.setBackgroundResource(R.drawable.family_live_room_shape_b);
                break;
            case "3":
                shapeView.setBackgroundResource(R.drawable.family_live_room_shape_c);
                break;
            case "4":
                shapeView.setBackgroundResource(R.drawable.family_live_room_shape_b);
                break;
            default:
                shapeView.setBackgroundResource(R.drawable.family_live_room_shape);
                break;
        }
    }

    /**
     * Only stores the values; the caller must refresh the list for the highlight to move to
     * another card.
     */
    public void setSelectedPosition(int selectedPosition, boolean useIndexSelection) {
        this.selectedPosition = selectedPosition;
        this.useIndexSelection = useIndexSelection;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }
}
