/*
 * Builds a share picker from a set of type codes and reports the user's choice back in the same
 * codes through ShareTypeListener. The constructor turns each listener code into the item code the
 * base dialog uses, and onItemClick turns the clicked item code back, so the two mappings must
 * stay in step.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;

import com.alvirel.comdialog.v2.ShareThreeDialog;
import com.alvirel.comdialog.v2.ShareThreeDialogItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShareTypeDialog extends ShareThreeDialog {

    private String title;
    private Set<Integer> types;
    private ShareTypeListener listener;

    public ShareTypeDialog(Context context,Set<Integer> types) {
        super(context);
        this.types = types;
        List<ShareThreeDialogItemView.ItemInfo> list = new ArrayList<>();
        // The mapping is TYPE_THREE (3) to item 1, TYPE_TWO (2) to item 2, TYPE_ONE (1) to item 0
        // and TYPE_SEVEN (7) to item 7. Items appear in this order whatever the set's order, and
        // codes not listed are ignored.
        if(types.contains(ShareTypeListener.TYPE_THREE)){
            list.add(ShareThreeDialog.createItem(1));
        }
        if(types.contains(ShareTypeListener.TYPE_TWO)){
            list.add(ShareThreeDialog.createItem(2));
        }
        if(types.contains(ShareTypeListener.TYPE_ONE)){
            list.add(ShareThreeDialog.createItem(0));
        }
        if(types.contains(ShareTypeListener.TYPE_SEVEN)){
            list.add(ShareThreeDialog.createItem(7));
        }
        setItems(list);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(ShareTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int type) {
        super.onItemClick(type);
        // This reverses the constructor's mapping, e.g. item 0 reports TYPE_ONE (1). Unknown item
        // codes, or a null listener, report nothing.
        if(type == 0){
            if(listener != null){
                listener.onTypeSelected(ShareTypeListener.TYPE_ONE);
            }
        } else if(type == 2){
            if(listener != null){
                listener.onTypeSelected(ShareTypeListener.TYPE_TWO);
            }
        } else if(type == 1){
            if(listener != null){
                listener.onTypeSelected(ShareTypeListener.TYPE_THREE);
            }
        } else if(type == 7){
            if(listener != null){
                listener.onTypeSelected(ShareTypeListener.TYPE_SEVEN);
            }
        }
    }

    public interface ShareTypeListener{
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_SEVEN = 7;
        void onTypeSelected(int type);
    }
}
