/*
 * An edit text whose long press and selection never open the text action menu. A single callback
 * that refuses to create an action mode is installed for both the selection menu and the insertion
 * menu.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * EditText without the long-press / selection action menu (no copy, paste or select all), used for
 * the one-character boxes of VerificationCodeInput.
 */
public class NullMenuEditText extends EditText {

    public NullMenuEditText(Context context) {
        // Delegates with null attributes, so boxes created in code get the same setup as boxes
        // from XML.
        this(context, null);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Long press and text selection are switched off, which closes the usual ways into
        // selection mode as well.
        setLongClickable(false);
        setTextIsSelectable(false);
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no menu appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        // The insertion callback covers the paste bubble shown when the cursor is tapped. It
        // exists only from API 23, so older versions keep only the selection guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(noMenu);
        }
    }
}
