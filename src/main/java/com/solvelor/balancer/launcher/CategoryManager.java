/*
 * Sorts apps into shared static lists keyed by CategoryInfo ids, using a per-app bit mask where
 * 0x01 is SOFT, 0x02 GAME and 0x04 OTHER. initAppCategoy clears and rebuilds every list and stores
 * each app's mask on AppInfo.categories. The other static helpers read and edit such masks. The
 * lists are handed out live, so callers see later rebuilds and additions.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryManager {
	
	static final String TAG = "BLauncher.CategoryManager";
	
	/**
	 * Holds one list per id 0 to 3, created in the static block below; other ids have no entry, so
	 * getApps returns null for them.
	 */
	public static final HashMap<Integer, ArrayList<AppInfo>> mCategoryAppList = new HashMap<Integer, ArrayList<AppInfo>>();
	/**
	 * Apps whose removable flag is set, rebuilt by initAppCategoy.
	 */
	public static final ArrayList<AppInfo> mCategoryMyAppList = new ArrayList<AppInfo>(); 
	
    /*
     *应用分类属性
     *category_mid前提为"或"运算符
     *取值分别为0x00，0x01，0x02，0x04
     *
     */
    static{
		mCategoryAppList.clear();
		mCategoryAppList.put(CategoryInfo.ALL, new ArrayList<AppInfo>());
		mCategoryAppList.put(CategoryInfo.SOFT, new ArrayList<AppInfo>());
		mCategoryAppList.put(CategoryInfo.GAME, new ArrayList<AppInfo>());
		mCategoryAppList.put(CategoryInfo.OTHER, new ArrayList<AppInfo>());
    }
    
    /*
     * 应用初始化分类
     * @param[in] allApps
     */
	public static void initAppCategoy(Context context, ArrayList<AppInfo> allApps){
		if(allApps == null || allApps.size() < 0) return;
		mCategoryAppList.get(CategoryInfo.ALL).clear();
		mCategoryAppList.get(CategoryInfo.SOFT).clear();
		mCategoryAppList.get(CategoryInfo.GAME).clear();
		mCategoryAppList.get(CategoryInfo.OTHER).clear();
		mCategoryMyAppList.clear();
		int appsSize = allApps.size();
		String appName = null;
		for(int i = 0; i < appsSize; i++){
			AppInfo app = allApps.get(i);
			// The key joins package and class name with an underscore, such as "com.a_com.a.Main".
			// addAppsToCategoryArrayList builds the same form to spot duplicates.
			appName = app.intent.getComponent().getPackageName() + "_" + app.intent.getComponent().getClassName();
			int category_mid = LauncherModel.getAppCategoryMId(context, appName);
			// An app lands in every category whose bit is set, so mask 0x03 puts it in both SOFT
			// and GAME, and it is added to ALL regardless of its mask.
			app.categories = category_mid;
			// 0x01
			if((category_mid & 0x01) == 0x01){
		        mCategoryAppList.get(CategoryInfo.SOFT).add(app);
			}
			// 0x02
			if((category_mid & 0x02) == 0x02){
		        mCategoryAppList.get(CategoryInfo.GAME).add(app);
			}
			// 0x04
			if((category_mid & 0x04) == 0x04){
		        mCategoryAppList.get(CategoryInfo.OTHER).add(app);
			}
			/*
			 * 当所有应用计算一次，即表示可以计算ALL
			 */
	        mCategoryAppList.get(CategoryInfo.ALL).add(app);
	        /*
	         * 计算我的应用分类
	         * 只有当我的应用分类才逻辑才加入到【我的应用】中
	         */
	        if(app.removable){
	        	mCategoryMyAppList.add(app);
	        }
		}
	}
	
	/**
	 * Returns without adding if the app's package_class key already appears in createdMyAppList.
	 * Otherwise the app joins only the first matching category, tested in the order SOFT, GAME,
	 * OTHER, so mask 0x06 adds it to GAME alone. Nothing is added to ALL here.
	 */
	public static void addAppsToCategoryArrayList(ArrayList<AppInfo> createdMyAppList, AppInfo appInfo, int category_id){
		if(createdMyAppList == null || createdMyAppList.size() < 0) return;
		int category_mskid = appInfo.categories;
		int listSize = createdMyAppList.size();
		//Verify whether will add
		String appKey = appInfo.intent.getComponent().getPackageName() + "_" + appInfo.intent.getComponent().getClassName();
		for(int i = 0; i < listSize; i++){
			String listedKey = createdMyAppList.get(i).intent.getComponent().getPackageName() + "_" + createdMyAppList.get(i).intent.getComponent().getClassName();
			if(appKey.equals(listedKey)) return;
		}
		// 1
		if((category_mskid & 0x01) == 0x01){
	        mCategoryAppList.get(CategoryInfo.SOFT).add(appInfo);
	        return;
		}
		// 2
		if((category_mskid & 0x02) == 0x02){
	        mCategoryAppList.get(CategoryInfo.GAME).add(appInfo);
	        return;
		}
		// 4
		if((category_mskid & 0x04) == 0x04){
	        mCategoryAppList.get(CategoryInfo.OTHER).add(appInfo);
		}
	}
	
	public static ArrayList<AppInfo> getApps(int category_id){
		return mCategoryAppList.get(category_id);
	}
	
	/**
	 * Returns four 0/1 flags indexed by category id. Index 0 is always 1, and indices 1 to 3 come
	 * from mask bits 0 to 2, shifting right once per step. For example, mask 0x05 gives [1, 1, 0,
	 * 1].
	 */
	public static ArrayList<Integer> getAppCategorys(int category_mid){
		int tempMSKId = category_mid;
		ArrayList<Integer> categoyList = new ArrayList<Integer>();
		for(int i=0; i<4; i++){
			if(i == CategoryInfo.ALL){
				categoyList.add(CategoryInfo.ALL, Integer.valueOf(1));
			}else if(i > CategoryInfo.ALL){
				if((tempMSKId & 0x01) == 0x01){
					categoyList.add(i, Integer.valueOf(1));
				}else{
					categoyList.add(i, Integer.valueOf(0));
				}
				tempMSKId = tempMSKId >> 0x01;
			}
		}
		
		return categoyList;
	}
	
	/**
	 * Maps an id to its single bit: 1 gives 0x01, 2 gives 0x02, 3 gives 0x04; ALL and negative ids
	 * give 0.
	 */
	public static int getAppsMskId(int category_id){
		int category_mskid = 0;
		if(category_id > 0){
			category_mskid =  0x01 << (category_id - 0x01);
		}else if(category_id <= 0){
			category_mskid = 0;
		}
		return category_mskid;
	}
	/*
	 * clear category_mskid
	 */
	public static int clearAppsMskId(int category_mskid, int category_id){
		// Each mask keeps the bits within 0x0F except the target one, so 0x07 with GAME becomes
		// 0x05. ALL and unknown ids return the mask unchanged.
		switch(category_id){
		case CategoryInfo.SOFT:
			category_mskid &= 0x0E;
			break;
		case CategoryInfo.GAME:
			category_mskid &= 0x0D;
			break;
		case CategoryInfo.OTHER:
			category_mskid &= 0x0B;
			break;
		}
		return category_mskid;
	}
	
	/*
	 * is category_mskid and category_id category==category_id
	 * 
	 */
	public static boolean isAppsCId(int category_mskid, int category_id){
		boolean result = false;
		// ALL and unknown ids match no case and return false.
		switch(category_id){
		case CategoryInfo.SOFT:
			if((category_mskid & 0x01) == 0x01){
				result = true;
			}else
				result = false;
			break;
		case CategoryInfo.GAME:
			if((category_mskid & 0x02) == 0x02){
				result = true;
			}else
				result = false;
			break;
		case CategoryInfo.OTHER:
			if((category_mskid & 0x04) == 0x04){
				result = true;
			}else
				result = false;
		}
		return result;
	}
	
	/*
	 * set category_mskid bit value
	 * @param[in] category_mskid
	 * @param[in] category_id
	 * @param[in] bit_value true --set the category bit,false --clear the category bit
	 */
    public static int setAppsMIdBit(int category_mskid, int category_id, boolean bit_value){
    	// & binds tighter than |, so each set reads (mask & 0x0E) | 0x01. For example, 0x02 with
    	// SOFT set gives 0x03. In both the set and clear paths, bits above 0x08 are dropped.
    	switch(category_id){
    	case CategoryInfo.SOFT:
    		if(bit_value)
    			category_mskid = category_mskid & 0x0E | 0x01;
    		else
    			category_mskid = category_mskid & 0x0E;
    		break;
    	case CategoryInfo.GAME:
    		if(bit_value)
    			category_mskid = category_mskid & 0x0D | 0x02;
    		else
    			category_mskid = category_mskid & 0x0D;
    		break;
    	case CategoryInfo.OTHER:
    		if(bit_value)
    			category_mskid = category_mskid & 0x0B | 0x04;
    		else
    			category_mskid = category_mskid & 0x0B;
    		break;
    	}
    	return category_mskid;
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList<AppInfo> getMyApps(){
    	return mCategoryMyAppList;
    }
		
}
