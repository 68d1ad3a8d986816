/*
 * Keeps a stack of fragments in one container of an activity and batches its changes into a single
 * pending FragmentTransaction. switchTo, push and pop edit the stack list and queue attach, detach
 * and remove operations. Only commitAsync (posted to the main handler), commitImmediate,
 * popFragment(true) and release commit those operations, and the Callback hears the new size and
 * top after a commit. saveState and restoreState carry the stack across recreation as an ordered
 * array of fragment tags.
 */
package com.torbevel.pad.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.torbevel.pad.utils.UIUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A class which deal with all fragment operations for fragment stack.
 * 显示和删除fragmentt的逻辑
 * */

public class FragmentStackHelper {

	/**
	 * A callback interface which is notified of the fragment stack behavior.
	 */
	public interface Callback {
		/**
		 * Notify that the fragment stack has changed.
		 * It supplies the size and the top of the fragment stack.
		 */
		void onStackChanged(int stackSize, Fragment topFragment);		
	}
	
	// Constants
	private static final String STACK_KEY = "net.torbevel.pad.fragment.util.FragmentStack.stack";
	
	private Activity activity;
	private Callback callback;
	private int containerId;
	/**
	 * The first element is the bottom (root) of the stack and the last is the visible top.
	 */
	private LinkedList<Fragment> fragments = new LinkedList<Fragment>();
	/**
	 * Holds only the tags added by switchTo; release removes each of these from the manager.
	 */
	private Set<String> tags = new HashSet<String>();
	
	FragmentManager fragmentManager;
	/**
	 * The pending transaction, null when nothing is queued. Every operation joins it until a
	 * commit clears it.
	 */
	FragmentTransaction transaction;
	
	/* 动画. */
	private int enterAnim;
	/**
	 * enterAnim and exitAnim are used by switchTo, push and release; popEnterAnim and popExitAnim
	 * by pops and by switchTo back to the root. All stay 0 until setAnimations is called.
	 */
	private int exitAnim;
	private int popEnterAnim;
	private int popExitAnim;
	
	private Handler handler;	
	/**
	 * Commits, then executes pending transactions at once so the fragments are in place before
	 * notifyCallback reports them. Clearing the field lets the next operation start a fresh
	 * transaction.
	 */
	private final Runnable commitRunnable = new Runnable() {		
		@Override
		public void run() {
			if(transaction != null) {
				transaction.commit();
				fragmentManager.executePendingTransactions();
				transaction = null;
				notifyCallback();
			}
		}
	};
	
	/**
	 * FragmentStackHelper is utility to manage multi-level fragments for an activity view.
	 */
	private FragmentStackHelper(ActionBarActivity activity, int containerId, Callback callback) {
		this.activity = activity;			
		this.fragmentManager = activity.getSupportFragmentManager();
		this.containerId = containerId;
		this.callback = callback;
		this.handler = UIUtils.getMainHandler();
	}
	
	/**
	 * 创建实例.
	 */
	public static FragmentStackHelper create(ActionBarActivity activity, 
			int containerId, Callback callback) {
		return new FragmentStackHelper(activity, containerId, callback);
	}
	
	/**
	 *设置动画.
	 */
	public void setAnimations(int enterAnim, int exitAnim, 
					int popEnterAnim, int popExitAnim) {
		this.enterAnim			= enterAnim;
		this.exitAnim			= exitAnim;
		this.popEnterAnim 		= popEnterAnim;
		this.popExitAnim 		= popExitAnim;		
	}
	
	/**
	 * 返回整个fragment stack数量.
	 * @return the size of the fragment stack
	 */
	public int size() {
		return fragments.size();
	}
	
	/**
	 * 返回栈顶的fragment.
	 */
	public Fragment getTopFragment() {
		return fragments.peekLast();
	}
	
	/**
	 * 保存当前状态.
	 */
	public void saveState(Bundle outState) {
		/* 先立即提交未完成的事务. */
		this.commitImmediate();
		
		// Tags are stored bottom to top, so restoreState rebuilds the list in the same order.
		String[] items = new String[fragments.size()];		
		int i = 0;
		for(Fragment fragment : fragments) {			
			items[i++] = fragment.getTag();
		}
		outState.putStringArray(STACK_KEY, items);
	}
	
	/**
	 * 恢复fragment数据.
	 */
	public void restoreState(Bundle inState) {
		// The bundle must hold the array written by saveState, because Bundle.getStringArray
		// returns null for a missing key. Each tag is looked up in the manager, which restores the
		// fragments itself.
		String[] items = inState.getStringArray(STACK_KEY);
		for(String tag : items) {
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			fragments.add(fragment);
		}
		this.notifyCallback();
	}

	// fragment stack的操作
	// 切换,push到stack，或者pop从fragment stack
	/* 切换到tag对应的fragment */
	public void switchTo(Class clazz, String tag) {
		switchTo(clazz, tag, null);
	}
	
	/**
	 * 切换到tag对应的fragment: 若它在栈底则移除其上所有fragment, 否则清空栈后添加它.
	 */
	public void switchTo(Class clazz, String tag, Bundle arguments) {
		// Despite its name, this is the bottom (root) fragment: switchTo compares the tag with the
		// root, not with the visible top.
		Fragment topFragment = fragments.peekFirst();
		boolean isSame = topFragment != null && tag.equals(topFragment.getTag());
		if (isSame) {
			// Returning to the current root: with stack [A, B, C] and tag A, it removes C, then B,
			// and reattaches A, leaving [A]. With only [A], nothing is queued.
			if (fragments.size() > 1) {
				// 设置动画，移除第一个之外的所有fragment.
				beginTransaction();
				transaction.setCustomAnimations(popEnterAnim, popExitAnim);
				while(fragments.size() > 1) {
					Fragment oldFragment = fragments.pollLast();
					removeFragment(oldFragment);
				}
				Fragment newFragment = fragments.peek();
				attachFragment(newFragment, tag);
			}			
		} else {
			// 检查fragment是否存在
			Fragment newFragment = fragmentManager.findFragmentByTag(tag);
			// A fragment the manager still knows under this tag, such as a root detached by an
			// earlier switchTo, is reused instead of being created again.
			if (newFragment == null) {
				newFragment = Fragment.instantiate(activity, clazz.getName(), arguments); 
			}
			
			// 1. set animation
			// 2. remove all and leave the 1st
			// 3. add the new item
			beginTransaction();
			transaction.setCustomAnimations(enterAnim, exitAnim);
			// Detaches the old root so it keeps its state in the manager, removes everything above
			// it, then empties the list. For example, switching from [A, B, C] to D leaves A
			// detached, B and C removed and the stack [D].
			removeBackStack();
			attachFragment(newFragment, tag);
			fragments.add(newFragment);
			tags.add(tag);
		}
	}
	
	/* Push. */
	public void push(Class clazz, String tag) {
		push(clazz, tag, null);
	}
	
	/* Push. */
	public void push(Class clazz, String tag, Bundle arguments) {		
		beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		// The old top is only detached, so a later pop can reattach it with its state. The pushed
		// fragment is not recorded in tags.
		detachTop();
		
		Fragment newFragment = fragmentManager.findFragmentByTag(tag);
		if (newFragment == null) {
			newFragment = Fragment.instantiate(activity, clazz.getName(), arguments);  
		}
		
		attachFragment(newFragment, tag);
		fragments.add(newFragment);
	}
	
	/* 从fragment stack中pop. */
	public boolean pop() {
		return popFragment(false);
	}
	
	/* 从fragment stack中pop. */
	public boolean popFragment(boolean async) {
		boolean done = false;
		// The root is never popped: with one or zero entries, nothing is queued and false is
		// returned.
		if (fragments.size() > 1) {
			beginTransaction();
			transaction.setCustomAnimations(popEnterAnim, popExitAnim);
			removeFragment(fragments.pollLast());
			Fragment newTop = fragments.peekLast();
			// Reattaches the fragment that push detached. Without the async flag, the caller must
			// still commit.
			attachFragment(newTop, newTop.getTag());
			if(async) {
				this.commitAsync();
			}
			done = true;
		} 
		return done;
	}
	
	/* fragment stack的基本操作. */
	// BackStack
	// Top Operation
	private void detachTop() {
		Fragment topFragment = fragments.peekLast();		
		detachFragment(topFragment);
	}
	
	/* 保留第一个fragment，删除其余fragment. */
	private void removeBackStack() {
		Fragment firstFragment = fragments.peekFirst();
		for(Fragment fragment : fragments) {
			if(fragment == firstFragment) {
				detachFragment(fragment);
			} else {
				removeFragment(fragment);
			}
		}
		fragments.clear();
	}
	
	/**
	 * Skips notification when no callback is set or the stack is empty, so listeners are never
	 * called with size 0.
	 */
	final void notifyCallback() {		
		if(callback == null || fragments.size() <= 0) {
			return;
		}
		callback.onStackChanged(fragments.size(), fragments.peekLast());
	}
	
	/**
	 * Creates a transaction only if none is pending, and cancels any posted async commit so later
	 * operations join the same transaction. After any new operation, the caller must commit again.
	 */
	private FragmentTransaction beginTransaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}	
		handler.removeCallbacks(commitRunnable);
		return transaction;
	}
	
	/* 添加fragment到fragment stack. */
	private void attachFragment(Fragment fragment, String tag) {
		// A detached fragment is reattached, a fragment never added is added under the tag, and
		// one already added and attached is left as is.
		if (fragment != null) {
			if (fragment.isDetached()) {
				beginTransaction();
				transaction.attach(fragment);
			} else if (!fragment.isAdded()) {
				beginTransaction();
				transaction.add(containerId, fragment, tag);
			}
		}
	}
	
	/* 分离一个fragment. */
	private void detachFragment(Fragment fragment) {
		if (fragment != null && !fragment.isDetached()) {
			beginTransaction();
			transaction.detach(fragment);
		}
	}
	
	/* 从fragmet stack中删除一个fragment. */
	private void removeFragment(Fragment fragment) {
		if (fragment != null && fragment.isAdded()) {
			beginTransaction();
			transaction.remove(fragment);
		}
	}
	
	/* 一次性释放所有的资源. 销毁事务操作. */
	public void release() {
		// 从栈中移除所有
		beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		
		Fragment topFragment = fragments.peekFirst();
		// Removes every fragment above the root. The tag loop then removes each fragment ever
		// shown by switchTo that the manager still holds as added.
		for(Fragment fragment : fragments) {
			if(fragment != topFragment) {
				removeFragment(fragment);
			}
		}
		fragments.clear();
		
		for(String tag : tags) {			
			removeFragment(fragmentManager.findFragmentByTag(tag));
		}
		// Commits without executing pending transactions or notifying the callback. The field is
		// cleared so a later operation starts a new transaction.
		transaction.commit();
		transaction = null;
	}
	
	/**
	 * 事务异步操作: 通过handler post到主线程提交.
	 * @return true if has transaction to be committed; otherwise, false.
	 */
	public boolean commitAsync() {
		// An empty transaction is not posted, and false is returned. Removing the callback first
		// keeps at most one commit posted.
		if (transaction != null && !transaction.isEmpty()) {
			handler.removeCallbacks(commitRunnable);
			handler.post(commitRunnable);
			return true;
		}
		return false;
	}
	
	/**
	 * 立即提交事务(清除当前事务). 
	 * Fragment Manager 执行了待处理的事务时返回true.
	 */
	public boolean commitImmediate() {
		if (transaction != null && !transaction.isEmpty()) {
			handler.removeCallbacks(commitRunnable);
			transaction.commit();
			transaction = null;
			// The callback hears the change, and true is returned, only when
			// executePendingTransactions reports that it ran something.
			if(fragmentManager.executePendingTransactions()) {
				this.notifyCallback();
				return true;
			}
		}
		return false;  
	}
}
