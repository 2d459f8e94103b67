/*
 * Subclasses give a layout per view type and fill rows in convert. The adapter keeps the list,
 * inflates each row by its item's type, and sends row clicks through performItemClick to one
 * listener with the row's current position.
 */
package fr.s.rf.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.adapter.MultiItemEntity;

import java.util.List;

/**
 * RecyclerView adapter over typed items: each item type has its own row layout, and a click on
 * a row (or on a view the subclass routes through performItemClick) reaches the listener.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseItemAdapter.ItemHolder> {

    /**
     * Kept by reference: a change to the caller's list changes what is shown, but the RecyclerView
     * only learns of it through setData or its own notify calls.
     */
    protected List<MultiItemEntity> data;
    private ItemClickListener itemClickListener;

    public BaseItemAdapter(List<MultiItemEntity> data) {
        this.data = data;
    }

    public void setData(List<MultiItemEntity> data) {
        this.data = data;
        // notifyDataSetChanged rebinds every row, with no per-item animation.
        notifyDataSetChanged();
    }

    public MultiItemEntity getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The row layout for an item type. */
    protected abstract int getLayoutId(int viewType);

    /** Fills a row with its item. */
    protected abstract void convert(ItemHolder holder, MultiItemEntity item);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so getItem returns an element
        // here, and the row's view type is that element's item type.
        return getItem(position).getItemType();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final ItemHolder holder = new ItemHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is made,
                // because a holder is reused for other rows; it is NO_POSITION while the row has
                // no place in the data, and performItemClick drops that case.
                performItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        convert(holder, getItem(position));
    }

    /**
     * Subclasses can call this from a child view's own listener so that view's clicks reach the
     * same listener as whole-row clicks.
     */
    protected void performItemClick(View view, int position) {
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(this, view, position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(BaseItemAdapter adapter, View view, int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T getView(int id) {
            // Searches the row each time it is called; the generic return type spares callers a
            // cast.
            return itemView.findViewById(id);
        }
    }
}
