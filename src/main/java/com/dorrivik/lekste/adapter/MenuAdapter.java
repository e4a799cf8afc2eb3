/*
 * Shows a restaurant menu as one flat RecyclerView list in which category header rows expand to
 * show their product rows right below them. setData keeps the full category list in
 * mOriginalValues and puts only headers into mItems. Header clicks then splice products into or
 * out of mItems, and mCollapsedCategories records which categories are closed. The Filter clones
 * the original categories, filters the clones with MenuFilter, rebuilds mItems from the result,
 * and tells the owning MenuFragment whether to show the list or an empty message and how many
 * products are shown.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.MenuFilter;
import com.dorrivik.lekste.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class MenuAdapter extends ExpandableListAdapter implements Filterable {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Full unfiltered category list; filtering clones from it, and collapse looks up its entries.
     */
    private List<ProductCategory> mOriginalValues = new ArrayList<>();
    /**
     * Untyped list mixing ProductCategory headers and Product rows in display order; an adapter
     * position is an index into it.
     */
    private List mItems = new ArrayList();
    private MenuFilter mMenuFilter = new MenuFilter();
    private MenuFragment fragment;
    private RecyclerView mRecycleView;
    private OnAdapterItemClickListener mListener;
    /**
     * Categories whose products are not in mItems; a category counts as expanded exactly when no
     * equal entry is here.
     */
    private List<ProductCategory> mCollapsedCategories = new ArrayList();

    public MenuAdapter(MenuFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.mRecycleView = recyclerView;
        // getItemId supplies these stable ids from each entry's hashCode.
        setHasStableIds(true);
    }

    /**
     * Every category starts collapsed: only headers go into mItems and mCollapsedCategories holds
     * exactly the new categories.
     */
    public void setData(List<ProductCategory> newData) {
        mItems.clear();
        mOriginalValues.clear();
        mOriginalValues.addAll(newData);
        mCollapsedCategories.clear();
        mCollapsedCategories.addAll(newData);
        mItems.addAll(mOriginalValues);
        notifyDataSetChanged();
    }

    /**
     * The view type follows the class of the mItems entry; any other class gives -1, for which
     * onCreateViewHolder returns null.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof ProductCategory) {
            return VIEW_TYPE_HEADER;
        }

        if (mItems.get(position) instanceof Product) {
            return VIEW_TYPE_ITEM;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Sums the product lists of the header rows now in mItems, expanded or not; product rows are
     * skipped so nothing is counted twice. E.g. headers with 3 and 5 products give 8.
     */
    public int getProductCount() {
        int total = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (mItems.get(i) instanceof ProductCategory) {
                total += ((ProductCategory) mItems.get(i)).getProducts().size();
            }
        }
        return total;
    }

    /**
     * Using the entry's hashCode keeps a category or product on the same id while rows shift as
     * categories expand or collapse.
     */
    @Override
    public long getItemId(int position) {
        return mItems.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(parent);
                break;

            case VIEW_TYPE_ITEM:
                holder = new ItemHolder(parent);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's type came from getItemViewType for the same mItems entry, so each cast
        // matches the element.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                HeaderHolder header = (HeaderHolder) holder;
                header.bindData((ProductCategory) mItems.get(position), position);
                break;

            case VIEW_TYPE_ITEM:
                final Product data = (Product) mItems.get(position);
                ItemHolder item = (ItemHolder) holder;
                item.bindData(data, position);
                break;
        }
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener l) {
        mListener = l;
    }

    public List<ProductCategory> getOriginalValues() {
        return mOriginalValues;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; per Android's Filter, performFiltering runs on a worker
        // thread and publishResults on the main thread.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mItems.clear();
                List<ProductCategory> tempList = new ArrayList<>((List<ProductCategory>) results.values);
                // An empty query resets to the all-collapsed view: every returned category is
                // marked collapsed and only headers are listed.
                if (StringUtils.isEmpty(constraint)) {
                    mCollapsedCategories.clear();
                    mCollapsedCategories.addAll(tempList);
                    mItems.addAll(tempList);
                } else {
                    for (ProductCategory c : mCollapsedCategories) {
                        tempList.removeAll(c.getProducts());
                    }

                    // Categories that matched the query stop counting as collapsed, since they are
                    // shown expanded below.
                    mCollapsedCategories.removeAll(tempList);

                    // Each matching category is listed as its header followed by its products.
                    for (int i = 0; i < tempList.size(); i++) {
                        ProductCategory category = tempList.get(i);
                        mItems.add(category);
                        mItems.addAll(category.getProducts());
                    }
                }

                // An empty result switches the fragment to its empty message instead of the list.
                if (CollectionUtils.isEmpty(mItems)) {
                    fragment.showEmptyMessage();
                } else {
                    fragment.showList();
                }

                notifyDataSetChanged();

                // Counted after mItems is rebuilt, so it reflects the categories left by the
                // filter.
                fragment.setRestaurantMenuItemsCount(getProductCount());
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null here; MenuFilter gets the trimmed text, while
                // publishResults checks the untrimmed constraint for emptiness.
                mMenuFilter.setQuery(constraint.toString().trim());

                // Each category is deep-copied through serialization, so the objects filtered and
                // then shown stay apart from mOriginalValues; every element must be Serializable
                // for the cast.
                List filtered = new ArrayList();
                for (Object c : mOriginalValues) {
                    filtered.add(SerializationUtils.clone((Serializable) c));
                }

                // CollectionUtils.filter removes in place every element the MenuFilter predicate
                // rejects.
                CollectionUtils.filter(filtered, mMenuFilter);

                FilterResults results = new FilterResults();
                results.values = filtered;

                return results;
            }
        };
    }

    /**
     * Product row: loads the image at a size from Utils.getOptimalSize, shows name, price range
     * and description, and reports clicks to mListener.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.item_title)
        TextView title;

        @Bind(R.id.item_price)
        TextView price;

        @Bind(R.id.item_description)
        TextView description;

        public ItemHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_menu, viewGroup, false));
            ButterKnife.bind(this, itemView);
        }

        void bindData(final Product data, final int position) {
            Utils.loadBitmap(image, data.getImage(), Utils.getOptimalSize(fragment.getContext(), true, false));
            title.setText(data.getFullName());
            price.setText(Utils.formatAmount(data.getPriceMinimum(), data.getPriceMaximum()));
            // An empty description shows "-" instead of a blank line.
            description.setText(!data.getDescription().isEmpty() ? data.getDescription() : "-");

            // The listener is replaced on each bind so a click reports this bind's product and
            // position; mListener must be set before any click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdapterItemClick(data, position);
                }
            });
        }
    }

    /**
     * Category header row whose click toggles the category between expanded and collapsed.
     */
    class HeaderHolder extends ExpandableViewHolder<ProductCategory> {

        @Bind(R.id.header_text_view)
        TextView headerTextView;
        @Bind(R.id.arrow)
        ImageView arrow;

        HeaderHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_header, viewGroup, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final ProductCategory data, final int position) {
            // E.g. a category named "Pizza" with 4 products reads "Pizza (4)".
            headerTextView.setText(data.getName() + " (" + data.getProducts().size() + ")");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded(data)) {
                        collapse(data);
                    } else {
                        // position is the adapter position captured at bind time; the products are
                        // inserted right after it.
                        expand(position, data);
                    }
                }
            });
        }

        private void collapse(ProductCategory data) {
            // Stores the mOriginalValues entry equal to data; the lookup needs data to equal one
            // of those entries.
            mCollapsedCategories.add(mOriginalValues.get(mOriginalValues.indexOf(data)));
            // Removes only the product rows right under this header, so an equal product under
            // another expanded category stays.
            int header = mItems.indexOf(data);
            // E.g. a header at index 2 with 3 products clears indices 3 to 5.
            mItems.subList(header + 1, header + 1 + data.getProducts().size()).clear();

            // Rotating by minus the current angle brings the arrow back to 0 degrees; the list
            // refresh runs as the animation starts.
            arrow.animate()
                    .rotationBy(-arrow.getRotation())
                    .setDuration(ANIMATION_DURATION)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    })
                    .start();
        }

        private void expand(final int position, ProductCategory data) {
            mCollapsedCategories.remove(data);
            mItems.addAll(position + 1, data.getProducts());

            // Rotating by 180 minus the current angle always ends at 180 degrees, e.g. from 0 it
            // turns by 180.
            arrow.animate()
                    .rotationBy(180 - arrow.getRotation())
                    .setDuration(ANIMATION_DURATION)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            // The cast requires the RecyclerView to use a LinearLayoutManager.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
                            // Scrolls the expanded header to the top of the list so its new products
                            // come into view.
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    })
                    .start();
        }

        private boolean isExpanded(ProductCategory data) {
            return !mCollapsedCategories.contains(data);
        }
    }
}
