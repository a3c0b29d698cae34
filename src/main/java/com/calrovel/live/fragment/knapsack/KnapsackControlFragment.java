/*
 * Hosts a KnapsackFragment inside a bottom-anchored, full-width dialog. It listens to the inner
 * fragment: a close request dismisses the dialog, and a used prop is passed on to the room through
 * its own KnapsackListener.
 */
package com.calrovel.live.fragment.knapsack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calrovel.live.R;
import com.calrovel.live.model.KnapsackModel;

/**
 * 直播间的背包弹框：底部弹出，内容是同一个背包页（KnapsackFragment）。背包页关闭时弹框消失；
 * a prop (cateid "1") used from here turns the barrage on through the listener.
 */
public class KnapsackControlFragment extends DialogFragment implements KnapsackFragment.KnapsackListener {

    private KnapsackListener listener;
    private String hostUid;

    /**
     * @param hostUid uid of the room's anchor
     */
    public void setData(KnapsackListener listener, String hostUid) {
        // Must be called before the view is created, since hostUid goes into the inner fragment's
        // arguments there and neither value is saved in this dialog's arguments.
        this.listener = listener;
        this.hostUid = hostUid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_knapsack_control, container, false);
        // An empty type is passed so the adapter is not limited to one item type.
        KnapsackFragment knapsackFragment = KnapsackFragment.newInstance("", hostUid);
        knapsackFragment.setListener(this);
        // The child manager ties the inner fragment to this dialog's lifecycle; the state-loss
        // commit does not throw if state was already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_knapasck, knapsackFragment)
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so layout changes wait for
        // onStart.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onKnapsackDismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onItemUsed(KnapsackModel item) {
        // Medals and entry effects do not reach the room listener; only cateid "1" does.
        if (listener != null && "1".equals(item.getCateid())) {
            listener.onKnapsackListener(true);
        }
    }

    public interface KnapsackListener {
        /**
         * @param isMute true turns the room's barrage on (a prop was used)
         */
        void onKnapsackListener(boolean isMute);
    }
}
