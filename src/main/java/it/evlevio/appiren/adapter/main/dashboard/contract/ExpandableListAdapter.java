/*
 * Backs an ExpandableListView from two collections the caller owns: the ordered header list gives
 * the groups, and the map gives each header's child strings. Every lookup goes from the position
 * to groupHeaders.get(groupPosition) and then into the map, so group and child positions index the
 * caller's lists directly.
 */
package it.evlevio.appiren.adapter.main.dashboard.contract;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import it.evlevio.appiren.R;

import java.util.HashMap;
import java.util.List;

/**
 * Selector adapter: one group per header, whose children are the header's strings in order, so a
 * child index maps straight into the caller's list.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Activity context;
    private List<String> groupHeaders;
    /**
     * Every header must have an entry here; a header missing from the map makes getChildrenCount
     * and getChild throw NullPointerException.
     */
    private HashMap<String, List<String>> children;

    public ExpandableListAdapter(Activity context, List<String> groupHeaders, HashMap<String, List<String>> children) {
        this.context = context;
        this.groupHeaders = groupHeaders;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groupHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupHeaders.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupHeaders.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groupHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, since each group's first child is 0; with hasStableIds false
     * the list does not rely on them being unique.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; the group layout's root must be a
        // TextView, or the cast below throws ClassCastException.
        if (convertView == null)
            convertView = context.getLayoutInflater().inflate(R.layout.item_expandable_group, parent, false);
        ((TextView) convertView).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses rows the same way as the groups; the root of item_expandable_child must also be a
        // TextView.
        if (convertView == null)
            convertView = context.getLayoutInflater().inflate(R.layout.item_expandable_child, parent, false);
        ((TextView) convertView).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * True, or the callers' OnChildClickListener never fires.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
