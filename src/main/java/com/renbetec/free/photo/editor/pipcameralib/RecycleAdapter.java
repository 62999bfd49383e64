/*
 * Shows one icon per PipEntity in a RecyclerView, keeps one row selected, and tells a registered
 * listener the new index when a row is tapped.
 */
package com.renbetec.free.photo.editor.pipcameralib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.R;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    RecyclerView recylceView;
    PipRecyclerIndexChanged pipRecyclerIndexChanged;
    private PipEntity[] mDataset;
    /**
     * Index of the selected row; it starts at 0, so the first row shows as selected before any
     * tap.
     */
    private int selectedItem = 0;

    public RecycleAdapter(PipEntity[] myDataset) {
        mDataset = myDataset;
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recylceView = recyclerView;
    }

    @Override

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImageView.setImageResource(mDataset[position].iconId);
        // Every bind sets the selected state true or false, so among bound rows only the one at
        // selectedItem shows it.
        holder.itemView.setSelected(selectedItem == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pip_recycler_view_item, parent, false);

        return new ViewHolder(v);
    }

    public void setPipRcListener(PipRecyclerIndexChanged pipRecyclerIndexChanged) {
        this.pipRecyclerIndexChanged = pipRecyclerIndexChanged;
    }

    public interface PipRecyclerIndexChanged {
        void onIndexChanged(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.pip_recycle_image_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap rebinds the old row to clear its selection, reads the tapped row's
                    // position from the RecyclerView saved in onAttachedToRecyclerView, rebinds
                    // that row as selected and reports it; with 0 selected, tapping row 3
                    // refreshes rows 0 and 3 and sends 3. setPipRcListener must be called before
                    // the first tap.
                    notifyItemChanged(selectedItem);
                    selectedItem = recylceView.getChildPosition(v);
                    notifyItemChanged(selectedItem);
                    pipRecyclerIndexChanged.onIndexChanged(selectedItem);
                }
            });
        }
    }
}
