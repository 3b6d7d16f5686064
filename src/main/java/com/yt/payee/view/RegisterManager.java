/*
 * Singleton holding the ordered tab list that FrameActivity reads. The application fills it
 * through initializeAllRegister and empties it through clear on terminate.
 */
package com.yt.payee.view;

import android.content.Context;

import com.yt.payee.businessInterface.ITabInterface;
import com.yt.payee.view.apply.ApplyabListener;
import com.yt.payee.view.homepage.HomePageTabListener;
import com.yt.payee.view.mine.MineTabListener;
import com.yt.payee.view.sum.SumTabListener;

import java.util.ArrayList;

/**
 * 【描述】类型注册管理
 * 
 */
public class RegisterManager {
	private static RegisterManager instance = new RegisterManager();

	private final static int TAB_INDEX_ONE = 1;
	private final static int TAB_INDEX_SECOND = 2;
	private final static int TAB_INDEX_THREE = 3;
	private final static int TAB_INDEX_FOURTH = 4;

	private ArrayList<ITabInterface> allTabInterface = new ArrayList<>();

	public static RegisterManager getInstance() {
		return instance;
	}

	protected void initializeAllRegister(Context context) {
		getInstance().initializeTab(context);
	}

	/**
	 * Returns a new list holding the same tab objects, or null when nothing is registered. Callers
	 * can change the returned list without touching the registry.
	 */
	public ArrayList<ITabInterface> getAllTab() {
		ArrayList<ITabInterface> allTab = null;
		if (!allTabInterface.isEmpty()) {
			allTab = new ArrayList<>();
			for (ITabInterface tab : allTabInterface) {
				allTab.add(tab);
			}
			return allTab;
		}
		return allTab;
	}

	/**
	 * Silently drops null tabs and indexes outside 1 to 4. Inserting at index - 1 needs at least
	 * index - 1 entries already present, so tabs must be registered in ascending order.
	 */
	private void registerTab(ITabInterface tab, int index) {
		if (tab != null && index >= TAB_INDEX_ONE && index <= TAB_INDEX_FOURTH) {
			allTabInterface.add(index - 1, tab);
		}
	}

	private void initializeTab(Context context) {
		// A failing constructor skips every later registration, leaving only the tabs added before
		// it.
		try {
			getInstance().registerTab(new HomePageTabListener(context), TAB_INDEX_ONE);
			getInstance().registerTab(new SumTabListener(context), TAB_INDEX_SECOND);
			getInstance().registerTab(new ApplyabListener(context), TAB_INDEX_THREE);
			getInstance().registerTab(new MineTabListener(context), TAB_INDEX_FOURTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void clear() {
		try {
			allTabInterface.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
