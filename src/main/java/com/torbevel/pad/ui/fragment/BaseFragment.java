/*
 * Wraps each subclass page in one LoadingPage that is created on the first onCreateView and kept
 * when the view is recreated. The page's load() and createLoadedView() call back into the
 * subclass's loadData() and createLoadedView(). onViewCreated and loadContent trigger show(),
 * while showLoadError and refreshContent forward to the page. checkLoadResult turns fetched data
 * into the LoadResult that loadData returns.
 */
package com.torbevel.pad.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.utils.ViewUtils;

import java.util.List;

/**
 * Base for pages that wrap their content in a LoadingPage. Subclasses supply loadData() to fetch data
 * and createLoadedView() to build the finished view.
 */
public abstract class BaseFragment extends Fragment {

	protected LoadingPage contentView;

    protected Gson gson = new Gson();
    public static final String CLASS_NAME = BaseFragment.class.getName();
    /**
     * Uses the runtime class, so each subclass gets its own simple name as tag, unlike CLASS_NAME,
     * which is always BaseFragment's name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected abstract View createLoadedView();
    protected abstract LoadingPage.LoadResult loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		LogUtils.log("Debug_BaseFragment","onCreate");
        L.log(CLASS_NAME+" onCreate() invoked!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Reusing the page keeps its loaded state. A view may have only one parent, so the page is
    	// detached from its old container first; adding it again while still attached would throw.
    	if(contentView==null){
			LogUtils.log("Debug_baseFragment_oncreate"," mContentView 创建...");
			// Uses the application context, so the page's context is not tied to any one activity.
			contentView = new LoadingPage(UIUtils.getAppContext()){
				
				@Override
				public LoadResult load() {
					LogUtils.log("Debug_baseFragment","load");
					return BaseFragment.this.loadData();
				}

				@Override
				public View createLoadedView() {
					LogUtils.log("Debug_baseFragment","createLoadedView");
					return BaseFragment.this.createLoadedView();
				}
				
			};
		}else{
			ViewUtils.removeFromParent(contentView);
		}
       return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		LogUtils.log("Debug_BaseFragment","onViewCreated1");
        if (contentView != null){
			LogUtils.log("Debug_BaseFragment","onViewCreated2");
			contentView.show();
		}
    }

    public void loadContent() {
        if (contentView != null) {
        	contentView.show();
        }
    }
    
    public void showLoadError() {
		if (contentView != null) {
			contentView.showError();
		}
	}

	public void refreshContent() {
		if (contentView != null) {
			contentView.refresh();
		}
	}

	/**
	 * Maps a loaded value to a result: null gives ERROR, a List of size 0 gives EMPTY, and any
	 * other List or non-null object gives SUCCEED. For example, an empty ArrayList gives EMPTY and
	 * a String gives SUCCEED.
	 */
	public LoadingPage.LoadResult checkLoadResult(Object t){
		LoadingPage.LoadResult result;
		if(t==null){
			Activity activity = getActivity();
			if(activity!=null){
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
					}
				});
			}
			result= LoadingPage.LoadResult.ERROR;
		}else{
			if(t instanceof List){
				List list = (List)t;
				if(list.size()==0){
					result = LoadingPage.LoadResult.EMPTY;
				}else{
					result = LoadingPage.LoadResult.SUCCEED;
				}
			}else {
				result = LoadingPage.LoadResult.SUCCEED;
			}
		}
		return result;
	}

}
