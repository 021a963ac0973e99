/*
 * One row of junk of a given numeric type inside a group of the junk list, and also a sortable,
 * filterable and sectionable item. Ordering is by size, with the system-cache entry forced after
 * all others. Identity is the string id built from type, package and, after updateId, name.
 * bindViewHolder fills the row, picks an icon by type, and reports checkbox clicks to a
 * JunkFilesFlexibleAdapter's listener with the type and the position the row had when bound.
 * parent links the row to its header item.
 */
package best.phone.cleaner.boost.model;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.CustomApplication;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.adapter.JunkFilesFlexibleAdapter;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PackageUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JunkInfo extends AbstractJunkItem
    implements Comparable, IFilterable, ISectionable {
    /**
     * Shown as the row text and compared against the system-cache string when sorting.
     */
    public String name;
    /**
     * Byte count; the sort key in compareBySize.
     */
    public long size;
    /**
     * The default 6 matches none of the icon branches in bindViewHolder.
     */
    public int type = 6;
    public String packageName;
    public String path;
    public String appName;
    public boolean checked = true;
    public String note;
    //是否包含子节点
    public ArrayList<JunkInfo> children = new ArrayList<>();
    public boolean expanded = false;
    public boolean visible = true;
    /**
     * Set by the adapter through setHeader and returned by getHeader.
     */
    IHeader parent;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    /**
     * This and the type-only constructor leave id null, while equals and hashCode in
     * AbstractJunkItem call methods on id, so such an item needs updateId before it is compared or
     * hashed.
     */
    public JunkInfo() {
    }

    public JunkInfo(int type) {
        this.type = type;
    }

    public JunkInfo(int aType, String aPackage) {
        this.type = aType;
        this.packageName = aPackage;
        // For example type 1 and package "com.example.app" give "type_1_pkg_com.example.app".
        id = "type_" + type + "_pkg_" + packageName;
    }

    public void updateId() {
        // Adding the name keeps several entries of one package and type apart; name "cache" gives
        // "type_1_pkg_com.example.app_name_cache". A field not yet set appears as "null", so set
        // name first.
        id = "type_" + type + "_pkg_" + packageName + "_name_" + name;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a JunkInfo throws ClassCastException here.
        JunkInfo that = (JunkInfo) o;
        return compareBySize(that);
    }

    public int compareBySize(JunkInfo otherJunkInfo) {
        // Looked up from resources on every comparison; an entry with this name sorts after all
        // others, and the rest go in ascending size, for example 100 against 200 returns -1.
        String systemCacheName = CustomApplication.getInstance().getString(R.string.system_cache);
        if (name != null && name.equals(systemCacheName)) {
            //永远在最下面的位置
            return 1;
        } else if (otherJunkInfo.name != null && otherJunkInfo.name.equals(systemCacheName)) {
            //永远在最下面的位置
            return -1;
        } else if (size > otherJunkInfo.size) {
            return 1;
        } else if (size < otherJunkInfo.size) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public IHeader getHeader() {
        return parent;
    }

    @Override
    public void setHeader(IHeader parent) {
        this.parent = parent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.level1_item_list;
    }

    /**
     * Inflating with false lets RecyclerView attach the view itself.
     */
    @Override
    public ChildViewHolder createViewHolder(FlexibleAdapter adapter,
                                            LayoutInflater inflater, ViewGroup parent) {
        return new ChildViewHolder(
            inflater.inflate(getLayoutRes(), parent, false),
            adapter);
    }

    public void bindViewHolder(final FlexibleAdapter adapter,
                               final ChildViewHolder holder, int position,
                               List payloads) {
        Context context = holder.nameText.getContext();

        holder.nameText.setText(name);
        holder.sizeText.setText(Formatter.formatShortFileSize(context, size));
        holder.checkBox.setChecked(checked);
        // The click listener below reports the method's position parameter, fixed at bind time,
        // not getAdapterPosition.
        holder.position = position;

        // Types 0, 1 and 4 show the package's app icon, 5 a file drawable, 2 and 3 a log drawable;
        // any other type leaves the image unchanged.
        if (type == 0
            || type == 1
            || type == 4) {
            Drawable drawable = PackageUtils.getAppIcon(packageName);
            holder.icon.setImageDrawable(drawable);
        } else if (type == 5) {
            Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.icon_big_file);
            holder.icon.setImageDrawable(drawable);
        } else if (type == 3
            || type == 2) {
            Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.junk_log_child_ic);
            holder.icon.setImageDrawable(drawable);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("JunkInfo", "onClick: ");
                // Reads the state after the click's toggle and stores it in this item before
                // notifying.
                checked = holder.checkBox.isChecked();
                if (adapter instanceof JunkFilesFlexibleAdapter) {
                    ((JunkFilesFlexibleAdapter) adapter).getListener().onChildStateChanged(
                        type, position, checked);
                }
            }
        });
    }

    @Override
    public boolean filter(String newText) {
        // Only the title is lowercased and trimmed; newText is used as given. So title "Cache"
        // matches "cache" but not "Cache", and a null title never matches.
        return this.getTitle() != null &&
            this.getTitle().toLowerCase().trim().contains(newText);
    }

    /**
     * The ViewHolder used by this item.
     */
    public final static class ChildViewHolder extends FlexibleViewHolder {
        /**
         * Copy of the bind-time position, written on each bind.
         */
        public int position;
        public TextView nameText;
        public TextView sizeText;
        public ImageView icon;
        public CheckBox checkBox;

        public ChildViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            nameText = (TextView) view.findViewById(R.id.package_name);
            sizeText = (TextView) view.findViewById(R.id.size);
            checkBox = (CheckBox) view.findViewById(R.id.child_cb);
            icon = (ImageView) view.findViewById(R.id.junk_child_icon);
        }

        @Override
        public float getActivationElevation() {
            // Raises the row by 4 dp, converted to pixels, while it is activated.
            return CommonUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        public void scrollAnimators(List<Animator> mAnimators, int position, boolean isForward) {
            // Fades rows in from zero alpha as they scroll into view.
            AnimatorHelper.alphaAnimator(mAnimators, itemView, 0.0F);
        }
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }
}
