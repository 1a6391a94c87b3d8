package com.dorvetec.send.movistar.ui.home.navigation;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;

/**
 * Adapter for simple navigation menu items.
 *
 * Contains a list of items from a {@link Menu} resource, as well as extra "footer" items.
 */
public class NavigationAdapter extends RecyclerView.Adapter {

  public interface MenuItemListener {
    void onMenuItemSelected(MenuItem item);
  }

  /** View type of entries inflated from the menu resource; other entries use their layout id. */
  private static final int TYPE_MENU_ITEM = 1;

  /**
   * Entries in adapter order: menu items in menu order, with extra items inserted among them.
   */
  private final ArrayList<NavigationItem> items = new ArrayList<>();
  private final MenuItemListener listener;

  /**
   * The menu resource is inflated into a MenuBuilder only to read its items; that menu is never
   * shown.
   */
  @SuppressLint("RestrictedApi") // we use MenuBuilder to inflate menu resource into a list
  public NavigationAdapter(
      Context context, MenuInflater inflater, int menuRes, MenuItemListener listener) {
    this.listener = listener;
    MenuBuilder menu = new MenuBuilder(context);
    inflater.inflate(menuRes, menu);
    addMenuItems(menu);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //noinspection ResourceType
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Any other type is a layout id and is inflated directly. Layout resource ids are never 1, so
    // they cannot clash with TYPE_MENU_ITEM.
    if (viewType == TYPE_MENU_ITEM) { return new MenuViewHolder(inflater.inflate(R.layout.home_side_menu_item,
        parent, false), listener); } else { return new FooterViewHolder(inflater.inflate(viewType, parent, false)); }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    NavigationItem item = items.get(position);
    // The holder class always matches the entry, because both come from the same type value.
    if (item.type == TYPE_MENU_ITEM) { ((MenuViewHolder) holder).bind((MenuItemEntry) item); } else { ((FooterViewHolder) holder).bind((FooterItem) item); }
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Adds a custom entry to the menu.
   *
   * Specify MATCH_PARENT or WRAP_CONTENT to place the item at the top or bottom.
   * Otherwise, pass a menu item id to add the item above that menu item.
   *
   * @param id Menu item id to insert before, or MATCH_PARENT or WRAP_CONTENT to place at top/bottom.
   * @param layout The layout to inflate.
   * @param binder Optional binder to bind the layout to views.
   */
  public void addItem(int id, @LayoutRes int layout, @Nullable ViewBinder binder) {
    // MATCH_PARENT and WRAP_CONTENT are negative, so they cannot be mistaken for a menu item id.
    switch (id) {
      case MATCH_PARENT:
        items.add(0, createItem(layout, binder));
        notifyItemInserted(0);
        break;
      case WRAP_CONTENT:
        items.add(createItem(layout, binder));
        notifyItemInserted(items.size() - 1);
        break;
      default:
        // Inserts before the first menu item with this id; if none matches, nothing is added and
        // no error is raised.
        int len = items.size();
        for (int i = 0; i < len; i++) {
          NavigationItem item = items.get(i);
          if (item.type == TYPE_MENU_ITEM) {
            if (((MenuItemEntry) item).value.getItemId() == id) {
              items.add(i, createItem(layout, binder));
              notifyItemInserted(i);
              break;
            }
          }
        }
        break;
    }
  }

  /**
   * Changes only the first matching menu item; an unknown id is ignored. notifyItemChanged rebinds
   * the row so the badge shows.
   */
  public void setBadgeText(@IdRes int id, String text) {
    for (int i = 0, len = items.size(); i < len; i++) {
      NavigationItem item = items.get(i);
      if (item.type == TYPE_MENU_ITEM) {
        MenuItemEntry menuItem = (MenuItemEntry) item;
        if (menuItem.value.getItemId() == id) {
          menuItem.setBadgeText(text);
          notifyItemChanged(i);
          return;
        }
      }
    }
  }

  /**
   * Hides the badge but keeps its text; an unknown id is ignored.
   */
  public void clearBadge(@IdRes int id) {
    for (int i = 0, len = items.size(); i < len; i++) {
      NavigationItem item = items.get(i);
      if (item.type == TYPE_MENU_ITEM) {
        MenuItemEntry menuItem = (MenuItemEntry) item;
        if (menuItem.value.getItemId() == id) {
          menuItem.clearBadge();
          notifyItemChanged(i);
          return;
        }
      }
    }
  }

  /**
   * A null binder becomes a no-op, so FooterViewHolder can call it without a null check. The
   * layout id doubles as the view type.
   */
  private FooterItem createItem(@LayoutRes int layout, @Nullable ViewBinder binder) {
    if (binder == null) {
      binder = v -> {
        // noop
      };
    }

    return new FooterItem(binder, layout);
  }

  private void addMenuItems(Menu menu) {
    for (int i = 0, len = menu.size(); i < len; i++) {
      items.add(new MenuItemEntry(menu.getItem(i), TYPE_MENU_ITEM));
    }
  }

  static class MenuViewHolder extends RecyclerView.ViewHolder {

    private final MenuItemListener listener;
    @BindView(R.id.badge) TextView badge;
    @BindView(R.id.item_icon) ImageView itemIcon;
    @BindView(R.id.item_text) TextView itemText;
    private MenuItem item;

    MenuViewHolder(View v, MenuItemListener listener) {
      super(v);
      this.listener = listener;
      ButterKnife.bind(this, v);
    }

    void bind(MenuItemEntry item) {
      this.item = item.value;
      itemText.setText(this.item.getTitle());
      itemIcon.setImageDrawable(this.item.getIcon());
      badge.setText(item.getBadgeText());
      // INVISIBLE keeps the badge's space, so the item text does not shift when a count appears.
      badge.setVisibility(item.isBadgeVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.item)
    public void onItemClick() {
      // Passes the MenuItem from this holder's most recent bind.
      listener.onMenuItemSelected(item);
    }
  }

  private static class FooterViewHolder extends RecyclerView.ViewHolder {

    private boolean bound;

    FooterViewHolder(View v) {
      super(v);
    }

    /**
     * Since the view type is the layout id, a holder is reused only for items with the same
     * layout, and its view keeps the first binder's state.
     */
    void bind(FooterItem item) {
      // bind the view only once; later binds of this holder are skipped
      if (!bound) {
        item.value.bindView(itemView);
      }
      bound = true;
    }
  }

  /**
   * Pairs a value with its view type: TYPE_MENU_ITEM for menu entries, the layout id for extra
   * items.
   */
  private static class NavigationItem<T> {

    final T value;
    final int type;

    NavigationItem(T value, int type) {
      this.value = value;
      this.type = type;
    }
  }

  private static class MenuItemEntry extends NavigationItem<MenuItem> {

    /**
     * Starts false, so no badge shows until setBadgeText is called.
     */
    private boolean badgeVisible;
    private String badgeText;

    MenuItemEntry(MenuItem item, int type) {
      super(item, type);
    }

    public void setBadgeText(final String text) {
      this.badgeText = text;
      this.badgeVisible = true;
    }

    public void clearBadge() {
      this.badgeVisible = false;
    }

    public boolean isBadgeVisible() {
      return badgeVisible;
    }

    public String getBadgeText() {
      return badgeText;
    }
  }

  private static class FooterItem extends NavigationItem<ViewBinder> {

    FooterItem(ViewBinder value, int type) {
      super(value, type);
    }
  }

  /** Binds the view of an extra item. */
  public interface ViewBinder {

    /** Binds the specified view. */
    void bindView(View v);
  }
}
