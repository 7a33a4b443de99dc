/*
 * A ListView subclass that adds no behaviour; it offers only the Context-and-AttributeSet
 * constructor used when inflating from XML.
 */
package eu.gedapps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view the layouts declare; headers, footers and load-more rows are added by its owners.
 */
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
