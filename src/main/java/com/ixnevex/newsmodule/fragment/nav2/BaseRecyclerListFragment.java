package com.ixnevex.newsmodule.fragment.nav2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

import java.util.List;

/**
 * Base of the paged list pages: a list under pull to refresh and load more, and a state view
 * (loading, no content, network error) over it. pageIndex is 1-based, perPageSize rows a page.
 * Order on creation: initArgs (from the arguments "catalogID" and "catalogItem"), the layout
 * manager and adapter, the loading state, initView, initOther.
 */
public abstract class BaseRecyclerListFragment<A extends RecyclerView.Adapter<?>> extends Fragment implements OnRefreshLoadMoreListener {

    public static final int TYPE_LOADING = 0;
    public static final int TYPE_NO_CONTENT = 1;
    public static final int TYPE_NET_NOT_GIVE_FORCE = 2;

    protected ViewGroup mRootView;
    protected RefreshLayout refreshLayout;
    protected ListRecyclerView recyclerView;
    protected A recyclerAdapter;
    protected ImageView loadingImage;
    private View stateView;
    private TextView stateText;
    private FloatButtonGroup floatWin;

    protected int pageIndex = 1;
    protected int perPageSize = 10;
    protected String catalogID;
    protected CatalogItem catalogItem = new CatalogItem();

    protected abstract A getRecyclerAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_recycler_list, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingImage = view.findViewById(R.id.loadingImage);
        stateView = view.findViewById(R.id.stateView);
        stateText = view.findViewById(R.id.stateText);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        showStateView(TYPE_LOADING, false);
        initView();
        initOther();
    }

    protected void initArgs() {
        Bundle args = getArguments();
        if (args != null) {
            catalogID = args.getString("catalogID");
            if (args.getParcelable("catalogItem") instanceof CatalogItem) {
                catalogItem = args.getParcelable("catalogItem");
            }
        }
    }

    protected void initView() {
    }

    protected void initOther() {
    }

    /** Shows the state view of the type over the list; hideList also hides the list beneath. */
    public void showStateView(int type, boolean hideList) {
        loadingImage.setImageResource(type == TYPE_LOADING ? R.drawable.state_loading
                : type == TYPE_NO_CONTENT ? R.drawable.state_no_content : R.drawable.state_net_error);
        stateText.setText(type == TYPE_LOADING ? R.string.state_loading
                : type == TYPE_NO_CONTENT ? R.string.state_no_content : R.string.state_net_error);
        stateView.setVisibility(View.VISIBLE);
        refreshLayout.getLayout().setVisibility(hideList ? View.INVISIBLE : View.VISIBLE);
    }

    public void closeStateView() {
        stateView.setVisibility(View.GONE);
        refreshLayout.getLayout().setVisibility(View.VISIBLE);
    }

    /** Shows the page's float buttons (FloatButtonGroup) at the bottom right, over the list. */
    protected void initFloatWin(JSONObject data) {
        if (floatWin == null) {
            floatWin = new FloatButtonGroup(requireContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mRootView.addView(floatWin, params);
        }
        floatWin.setData(data);
        floatWin.setVisibility(View.VISIBLE);
    }

    protected void hideFloatWin() {
        if (floatWin != null) {
            floatWin.setVisibility(View.GONE);
        }
    }

    /** Component blocks (subscriptions, carousels...) of a page: this list shows only its own rows. */
    protected void addComponent(List<?> componentItems) {
    }
}
