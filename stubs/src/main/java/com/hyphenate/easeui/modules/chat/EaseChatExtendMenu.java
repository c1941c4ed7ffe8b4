// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the extra menu under the input (picture, camera, ...): its registered items.
package com.hyphenate.easeui.modules.chat;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu {
    /** One item: name and icon resources and the item id handed to onChatExtendMenuItemClick. */
    public static final class Item {
        public final int nameRes, drawableRes, itemId;

        Item(int nameRes, int drawableRes, int itemId) {
            this.nameRes = nameRes;
            this.drawableRes = drawableRes;
            this.itemId = itemId;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void clear() { items.clear(); }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId) { items.add(new Item(nameRes, drawableRes, itemId)); }

    public List<Item> getItems() { return new ArrayList<>(items); }
}
