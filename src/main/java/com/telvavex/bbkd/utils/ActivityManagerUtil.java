/*
 * Keeps a process-wide record of open activities in a static stack, so other code can ask which
 * activity is on top, whether a class is present, or drop entries. Activities are only visible to
 * these queries after being registered with addActivity, and the entry pushed last counts as the
 * current one. The object from getAppManager is just a handle: the stack is static, so every
 * instance sees the same entries. The finishActivity overloads only remove entries from the stack,
 * while finishAllActivity also calls finish on each. A separate static helper adds a fragment to a
 * container only if it is not already added.
 */
package com.telvavex.bbkd.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityManagerUtil {
    /**
     * Null until the first addActivity call creates it; the methods that test for null treat that
     * state as an empty stack.
     */
    public static Stack<Activity> activityStack;
    /**
     * Set lazily by getAppManager; it holds no data of its own because the stack is static.
     */
    public static ActivityManagerUtil instance;

    /**
     * !fragment.isAdded()判断fragment是否添加过，未添加时才添加
     */
    public static void addFragmentToActivityWithTag(FragmentManager fragmentManager, Fragment fragment, int addItemId
            , String tag) {
        // Returns quietly if any argument is null or the fragment is already added, so calling
        // this again does not add the same fragment twice.
        if (fragmentManager == null || fragment == null || tag == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(addItemId, fragment, tag);
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved, at the cost that the add can be lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 单一实例
     */
    public static ActivityManagerUtil getAppManager() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Appends to the end, so lastElement is the newest activity; duplicates are not checked,
        // so the same activity can be stored twice.
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            // Gives null when the stack is missing or empty, so callers must handle a null
            // activity.
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 查找Activity
     */
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        for (Activity aty : activityStack) {
            // Compares exact classes with equals, so a subclass of cls does not match; the scan
            // goes from oldest to newest and returns the first match.
            if (aty.getClass().equals(cls)) {
                activity = aty;
                break;
            }
        }
        return activity;
    }

    /**
     * 是否存在这个Activity
     */
    public boolean findExistActivity(Class<?> cls) {
        boolean isExist = false;
        // A stack that was never created simply means no activity is present.
        if (activityStack == null) {
            return isExist;
        }
        for (Activity aty : activityStack) {
            if (aty.getClass().equals(cls)) {
                isExist = true;
                break;
            }
        }
        return isExist;

    }

    /**
     * 从堆栈移除当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 从堆栈移除指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        if (activity != null) {
            // removeElement drops only the first occurrence, and the activity itself is not
            // finished here.
            activityStack.removeElement(activity);
        }
    }

    /**
     * 从堆栈移除指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免遍历时修改堆栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Removes every entry of exactly this class, not just the first one.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }


    public void finishOthersActivity(Class<?> cls) {
        // 遍历副本，避免遍历时修改堆栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Keeps every entry of class cls and removes all others; for example, [Main, Web,
            // Main] with cls Main becomes [Main, Main].
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Calls finish on each non-null entry from oldest to newest, then empties the stack so it
        // no longer refers to those activities.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    //是否启动详情页
    public boolean isDetailActivityTop() {
        boolean isActive = false;
        if (activityStack == null || activityStack.isEmpty()) {
            return isActive;
        }
        // Compares simple class names of the top activity, so classes with these names in any
        // package match; the contains test also accepts any top activity whose name includes
        // "FragmentActivity".
        if (TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "SquareDetailListActivity")
                || activityStack.lastElement().getClass().getSimpleName().contains("FragmentActivity")
                || TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "HTLongVideoDetailActivity")
                || activityStack.lastElement().getClass().getSimpleName().contains("FragmentActivity")
        ) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * True only when the newest activity's simple name is exactly WithDrawActivity or
     * MyIncomeActivity.
     */
    public boolean isWithdrawOrIncomeTop() {
        boolean isActive = false;
        if (activityStack == null || activityStack.isEmpty()) {
            return isActive;
        }
        if (TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "WithDrawActivity")
                || TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "MyIncomeActivity")
        ) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * True only when the newest activity's simple name is exactly WebViewActivity.
     */
    public boolean isWebActivityTop() {
        boolean isActive = false;
        if (activityStack == null || activityStack.isEmpty()) {
            return isActive;
        }
        if (TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "WebViewActivity")
        ) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * 是否启动首页
     */
    public boolean isFirstLaunch() {
        boolean isActive = false;
        if (activityStack == null || activityStack.isEmpty()) {
            return isActive;
        }
        // A single entry is never enough: [LaunchActivity] gives false, while [LaunchActivity,
        // MainActivity] gives true because the top is MainActivity.
        if (activityStack.size() < 2) {
            return isActive;
        }
        if (TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "MainActivity")
                || TextUtils.equals(activityStack.lastElement().getClass().getSimpleName(), "LaunchActivity")
        ) {
            isActive = true;
        }
        return isActive;
    }

}
