/*
 * Expandable header row for one category of junk in a FlexibleAdapter list. Each group carries a
 * type, display name, total size, checked flag and its JunkInfo children, and getSubItems hands
 * those children to the adapter when it expands. bindViewHolder fills the header view, shows a
 * spinner or the checkbox and size according to loadingStatus, and reports checkbox clicks to a
 * JunkFilesFlexibleAdapter's listener with the holder's current adapter position. Equality comes
 * from the id "header_<type>", so two groups of the same type count as the same item. cloneGroup
 * makes a shallow copy.
 */
package best.phone.cleaner.boost.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.adapter.JunkFilesFlexibleAdapter;
import best.phone.cleaner.boost.utils.JunkDataManager;

import com.github.ybq.android.spinkit.SpinKitView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends AbstractJunkItem implements IExpandable, IHeader, Cloneable {
    public String name;
    /**
     * Byte count, displayed through Formatter.formatShortFileSize and copied onto the holder as
     * totalSize.
     */
    public long size;
    //0:loading 1:ok
    public int loadingStatus = 0;
    /**
     * Starts true so a new group begins selected; the click handler overwrites it from the
     * checkbox.
     */
    public boolean checked = true;
    /**
     * Category code; picks the header icon through JunkDataManager.getHeaderIcon and is copied
     * onto the holder.
     */
    public int type = 6;
    private boolean expanded = false;
    /**
     * The group's JunkInfo rows; JunkDataManager gives each master group its list, and copies share it.
     */
    public ArrayList<JunkInfo> children;
    /**
     * Reset to 0 by JunkDataManager; nothing reads it.
     */
    public int selectState;

    /**
     * Bridges the adapter's generic call; the cast holds because createViewHolder always builds an
     * ExpandableHeaderViewHolder.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ExpandableHeaderViewHolder) holder, position, payloads);
    }

    /**
     * The id feeds equals and hashCode in AbstractJunkItem, so each type gives one distinct item;
     * for example type 3 gives "header_3". The group starts collapsed, visible, not draggable and
     * not selectable.
     */
    public JunkGroup(int type) {
        id = "header_" + type;
        title = "Expand H:" + type;
        this.type = type;
        setDraggable(false);
        setHidden(false);
        setExpanded(false);
        setSelectable(false);
    }

    /**
     * Object.clone copies the fields shallowly, so the copy and the original share the same
     * children list and the same child objects.
     */
    public JunkGroup cloneGroup() throws CloneNotSupportedException {
        JunkGroup group = null;
        try {
            group = (JunkGroup) super.clone();
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return group;
    }


    @Override
    public boolean isExpanded() {
        return this.expanded;
    }


    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    /**
     * Zero places groups at the top level of the expansion hierarchy.
     */
    @Override
    public int getExpansionLevel() {
        return 0;
    }


    /**
     * Returns the live list, not a copy; it is null until a list is assigned.
     */
    @Override
    public List<JunkInfo> getSubItems() {
        return this.children;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.junk_file_group_list;
    }

    /**
     * Let the ViewHolder implement {@link ExpandableViewHolder} to get the
     * power of expand/collapse.
     */
    @Override
    public ExpandableHeaderViewHolder createViewHolder(FlexibleAdapter adapter,
                                                       LayoutInflater inflater, ViewGroup parent) {
        // Passing false lets RecyclerView attach the inflated view itself.
        return new ExpandableHeaderViewHolder(
            inflater.inflate(getLayoutRes(), parent, false),
            adapter);
    }

    /**
     * The Adapter is automatically linked to the ViewHolder, at this point you
     * can bind your items. To facilitate the code invoke the Adapter when
     * necessary, like for example on click listeners of buttons inside items,
     * In this case.
     */
    public void bindViewHolder(final FlexibleAdapter adapter,
                               final ExpandableHeaderViewHolder holder, int position,
                               List payloads) {
        Context context = holder.nameText.getContext();
        holder.nameText.setText(name);
        holder.sizeText.setText(Formatter.formatShortFileSize(context, size));
        // Size and type are copied onto the holder so code holding only the holder can read them.
        holder.totalSize = size;
        holder.type = this.type;
        Log.d("JunkGroup", "bindViewHolder: loading status" + loadingStatus + " name:" + name);
        // A loaded group shows its checkbox and size, a loading one the spinner, as inflated.
        if (loadingStatus == 1) {
            holder.loadingView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.sizeText.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.GONE);
        }

        // A null drawable leaves whatever image the view already had.
        Drawable drawable = JunkDataManager.getHeaderIcon(context, type);
        if(drawable != null) {
            holder.icon.setImageDrawable(drawable);
        }

        // Set before the listener; because this is a click listener rather than a change listener,
        // setChecked here does not report anything.
        holder.checkBox.setChecked(checked);
        // Set again on every bind so a recycled holder reports for its current group, at the
        // position the holder has when it is clicked.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("JunkGroup", "onClick: ");
                // Runs after the click has toggled the box, so this reads the new state into this
                // group's field.
                checked = holder.checkBox.isChecked();
                // With any other adapter only the local field changes and no listener is told.
                if (adapter instanceof JunkFilesFlexibleAdapter) {
                    Log.d("JunkGroup", "onClick: ");
                    ((JunkFilesFlexibleAdapter) adapter).getListener().onGroupStateChanged(holder.getAdapterPosition(),
                        checked);
                }
            }
        });
    }

    /**
     * The ViewHolder used by this item. Extending ExpandableViewHolder gives
     * you the power to handle expanding/collapsing subItems.
     */
    public static class ExpandableHeaderViewHolder extends
        ExpandableViewHolder {

        public TextView nameText;
        public TextView sizeText;
        public ImageView icon;
        public CheckBox checkBox;
        public SpinKitView loadingView;
        public long totalSize;
        public int type;

        ExpandableHeaderViewHolder(View view, FlexibleAdapter adapter) {
            // The true flag marks this holder as a sticky header in FlexibleAdapter.
            super(view, adapter, true);
            nameText = (TextView) view.findViewById(R.id.package_name);
            sizeText = (TextView) view.findViewById(R.id.package_size);
            icon = (ImageView) view.findViewById(R.id.junk_header_icon);
            checkBox = (CheckBox) view.findViewById(R.id.group_cb);
            loadingView = (SpinKitView) view.findViewById(R.id.loading_cir);
        }

        /**
         * A click toggles expansion, a long click collapses, and shouldNotifyParentOnClick lets
         * the click also reach the adapter's item click handling.
         */
        @Override
        protected boolean isViewExpandableOnClick() {
            return true;
        }


        @Override
        protected boolean isViewCollapsibleOnLongClick() {
            return true;
        }

        @Override
        protected boolean shouldNotifyParentOnClick() {
            return true;
        }

        /**
         * These overrides only delegate to the superclass.
         */
        @Override
        protected void toggleExpansion() {
            super.toggleExpansion();
        }

        @Override
        protected void expandView(int position) {
            super.expandView(position);
        }


        @Override
        protected void collapseView(int position) {
            super.collapseView(position);
        }
    }

    /**
     * Delegates to cloneGroup, so clone() also returns a shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneGroup();
    }

    @Override
    public String toString() {
        // Appends each child's toString, so the text grows with the number of children.
        return "ExpandableHeaderItem[" + super.toString() + "//SubItems"
            + children + "]";
    }
}
