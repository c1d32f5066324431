/*
 * Callback that AppListManager calls after each successful shortcut save.
 */
package com.meltebex.launcher;

/**
 * ShortcutChangeListener
 * 快捷栏变动监听
 */

public interface ShortcutChangeListener {
    public void onShortcutsChanged();
}
