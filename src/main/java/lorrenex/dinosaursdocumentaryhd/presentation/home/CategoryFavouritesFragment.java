/*
 * Shows the user's liked videos, loaded from SocialUtil, in a one-column list using the shared
 * CategoryAdapter and CategoryDecorator. The liked set itself changes over time, so
 * notifyDataSetChanged reloads it and swaps in a new adapter instead of just asking for a redraw.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

import java.util.List;

public class CategoryFavouritesFragment extends Fragment {

    private RecyclerView mCategoryRecyclerView;
    private CategoryAdapter mCategoryAdapter;

    public CategoryFavouritesFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because the content is read from SocialUtil whenever the view is built.
     */
    public static CategoryFavouritesFragment newInstance() {
        return new CategoryFavouritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        List<Video> appCategory = SocialUtil.getVideoLikeList(getActivity());

        mCategoryRecyclerView = view.findViewById(R.id.recycler_category);
        mCategoryRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mCategoryRecyclerView.addItemDecoration(new CategoryDecorator(getActivity()));

        mCategoryAdapter = new CategoryAdapter(getActivity(), appCategory);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);

        return view;
    }

    /**
     * Rereads the liked list so likes and unlikes made in other tabs appear.
     */
    public void notifyDataSetChanged() {
        List<Video> appCategory = SocialUtil.getVideoLikeList(getActivity());

        mCategoryAdapter = new CategoryAdapter(getActivity(), appCategory);

        // Before onCreateView runs there is no RecyclerView. The new adapter is then simply
        // dropped, and onCreateView later builds its own from fresh data.
        if (mCategoryRecyclerView != null) {
            mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        }
    }
}
