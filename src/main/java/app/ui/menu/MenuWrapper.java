/*
 * Forwards menu calls to the wrapped menu, changing only the order argument of the add methods.
 * Title-only adds always get group 0, item 0 and order 1000. The overloads with explicit arguments
 * swap in 1000 only when both group and order are 0. Removal, lookup, shortcuts and group settings
 * pass through unchanged, so items placed at 1000 keep that order in the wrapped menu.
 */
package app.ui.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Delegates to a wrapped menu; items added without group and order get the order 1000.
 */
@SuppressWarnings("deprecation")
public class MenuWrapper implements Menu {
  private Menu wrapped;

  public MenuWrapper(Menu wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public MenuItem add(CharSequence title) {
    // Title-only adds have no group or order, so they always land at order 1000 with group and
    // item id 0.
    return wrapped.add(0, 0, 1000, title);
  }

  @Override
  public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
                              Intent intent, int flags, MenuItem[] outSpecificItems) {
    // Order 1000 replaces 0 only when the group is 0 too: (0, 5, 0) becomes order 1000, while (2,
    // 5, 0) keeps order 0 and explicit orders pass through.
    return wrapped.addIntentOptions(groupId, itemId,
        groupId == 0 && order == 0 ? 1000 : order,
        caller, specifics, intent, flags, outSpecificItems);
  }

  @Override
  public SubMenu addSubMenu(CharSequence title) {
    return wrapped.addSubMenu(0, 0, 1000, title);
  }

  @Override
  public void clear() {
    wrapped.clear();
  }

  @Override
  public void close() {
    wrapped.close();
  }

  @Override
  public MenuItem findItem(int id) {
    return wrapped.findItem(id);
  }

  @Override
  public MenuItem getItem(int index) {
    return wrapped.getItem(index);
  }

  @Override
  public boolean hasVisibleItems() {
    return wrapped.hasVisibleItems();
  }

  @Override
  public boolean isShortcutKey(int keyCode, KeyEvent event) {
    return wrapped.isShortcutKey(keyCode, event);
  }

  @Override
  public boolean performIdentifierAction(int id, int flags) {
    return wrapped.performIdentifierAction(id, flags);
  }

  @Override
  public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
    return wrapped.performShortcut(keyCode, event, flags);
  }

  @Override
  public void removeGroup(int groupId) {
    wrapped.removeGroup(groupId);
  }

  @Override
  public void removeItem(int id) {
    wrapped.removeItem(id);
  }

  @Override
  public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    wrapped.setGroupCheckable(group, checkable, exclusive);
  }

  @Override
  public void setGroupEnabled(int group, boolean enabled) {
    wrapped.setGroupEnabled(group, enabled);
  }

  @Override
  public void setGroupVisible(int group, boolean visible) {
    wrapped.setGroupVisible(group, visible);
  }

  @Override
  public void setQwertyMode(boolean isQwerty) {
    wrapped.setQwertyMode(isQwerty);
  }

  @Override
  public int size() {
    return wrapped.size();
  }

  @Override
  public MenuItem add(int titleId) {
    return wrapped.add(0, 0, 1000, titleId);
  }

  @Override
  public SubMenu addSubMenu(int titleId) {
    return wrapped.addSubMenu(0, 0, 1000, titleId);
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
    return wrapped.add(groupId, itemId,
        groupId == 0 && order == 0 ? 1000 : order, title);
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
    return wrapped.addSubMenu(groupId, itemId,
        groupId == 0 && order == 0 ? 1000 : order, title);
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, int titleId) {
    return wrapped.add(groupId, itemId,
        groupId == 0 && order == 0 ? 1000 : order, titleId);
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, int titleId) {
    return wrapped.addSubMenu(groupId, itemId,
        groupId == 0 && order == 0 ? 1000 : order, titleId);
  }

}
