package com.solvelor.balancer.launcher;

/**
 * All tweening entry animation callback to implement.
 * 
 */
interface TweenCallback {

    /**
     * When valued value changed.
     * 
     * @param changedValue The changed value.
     * @param valueExtras Value extras for callback with extra datas.
     */
    void onTweenValueChanged(float changedValue, float valueExtras);

    /**
     * When tween animation started.
     */
    void onTweenStarted();

    /**
     * When tween animation finished.
     */
    void onTweenFinished();
}
