/*
 * Shows a cancellable dialog saying a rank has risen, with the new place and the gap to the next
 * place up. Callers must call setRankData before the view is built, because renderRank reads those
 * fields only once, in onCreateView. rankType "1" uses the anchor styling and a points gap, "2"
 * uses the user styling and a coin gap, and any other value or null leaves the layout's defaults.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;

public class RankGoupFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_charm_rankinfo)
    TextView tvCharmRankinfo;
    @BindView(R.id.tv_charm_rank)
    TextView tvCharmRank;
    @BindView(R.id.tv_charm_points)
    TextView tvCharmPoints;
    @BindView(R.id.rl_rank)
    RelativeLayout rlRank;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    private Unbinder unbinder;

    private String rankType;//榜单类型:"1"或"2"
    private int rank;//排名名次
    private String pointsBehind;//上一名与自己的差值

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can be dismissed by back press or an outside touch, as well as by the close
        // icon.
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_rank_goup, container, false);
        unbinder = ButterKnife.bind(this, view);
        ivClose.setOnClickListener(this);
        renderRank();
        return view;
    }

    /**
     * Example: with rank 3, pointsBehind "120" and rankType "1", the texts read 第3名 and
     * 距离上一名还差120积分.
     */
    private void renderRank(){
        if(rankType!=null){
            if(rankType.equals("1")){
                rlRank.setBackgroundResource(R.drawable.anchor_charm_bg);
                tvCharmRankinfo.setText("主播排名上升到");
                tvCharmRank.setText("第"+rank+"名");
                tvCharmRank.setBackgroundResource(R.drawable.anchor_charm_rank_bg);
                tvCharmPoints.setText("距离上一名还差"+pointsBehind+"积分");
            }else if(rankType.equals("2")){
                rlRank.setBackgroundResource(R.drawable.anchor_charm_bg1);
                tvCharmRankinfo.setText("您的排名上升到");
                tvCharmRank.setText("第"+rank+"名");
                tvCharmRank.setBackgroundResource(R.drawable.anchor_charm_rank_bg1);
                tvCharmPoints.setText("距离上一名还差"+pointsBehind+"金币");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the views must not be touched afterwards.
        unbinder.unbind();
    }

    /**
     * Values set after onCreateView are stored but not drawn, because nothing calls renderRank
     * again.
     */
    public void setRankData(int rank,String pointsBehind,String rankType){
        this.rank = rank;
        this.pointsBehind = pointsBehind;
        this.rankType = rankType;
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view given this listener, so every click here dismisses the
        // dialog.
        dismiss();
    }

}
