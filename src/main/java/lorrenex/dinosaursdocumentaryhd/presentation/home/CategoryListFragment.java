/*
 * Shows one category's videos in a one-column list. The videos and the configuration arrive as
 * JSON strings in the fragment arguments, so they survive recreation of the fragment. onCreateView
 * parses both, shuffles the first tab's list, puts a cross-promotion entry at the top when the
 * configuration allows, and attaches the shared adapter. notifyDataSetChanged only redraws the
 * rows, which refreshes the like buttons without reloading data.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Configuration;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class CategoryListFragment extends Fragment {

    private RecyclerView mCategoryRecyclerView;
    private CategoryAdapter mCategoryAdapter;


    private List<Video> mAppCategory;
    private Configuration mConfiguration;

    public CategoryListFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "position", "appCategory" and "configuration" must match the ones onCreateView
     * reads back.
     */
    public static CategoryListFragment newInstance(String categoryJson, String configurationJson, int categoryPosition) {

        Bundle args = new Bundle();

        args.putInt("position", categoryPosition);
        args.putString("appCategory", categoryJson);
        args.putString("configuration", configurationJson);

        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        Bundle bundle = getArguments();
        Gson gson = new Gson();

        int categoryPosition = bundle.getInt("position");

        // The anonymous TypeToken subclass keeps the generic type List<Video>, which a plain class
        // literal can't express.
        Type categoryType = new TypeToken<List<Video>>() {
        }.getType();
        mAppCategory = gson.fromJson(bundle.getString("appCategory"), categoryType);

        mConfiguration = gson.fromJson(bundle.getString("configuration"), Configuration.class);

        // Only the tab at position 0 is shuffled. This happens on every view creation, so its
        // order changes whenever the view is rebuilt.
        if (categoryPosition == 0) {
            Collections.shuffle(mAppCategory);
        }

        if (mConfiguration.isCrossPromotionEnabled()) {
            // These checks repeat the ones in getCrossPromotionApp, so the Video added below is
            // never null.
            if (mConfiguration.getCrossPromotionAppLink() != null && mConfiguration.getCrossPromotionAppName() != null && mConfiguration.getCrossPromotionAppThumbnail() != null) {
                Video crossPromotionApp = mConfiguration.getCrossPromotionApp();
                // The promoted app goes first. Its link usually has no "youtube", so the adapter
                // hides like and share, and HomeActivity opens it with ACTION_VIEW instead of the
                // player.
                mAppCategory.add(0, crossPromotionApp);
            }
        }

        mCategoryRecyclerView = view.findViewById(R.id.recycler_category);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        mCategoryRecyclerView.addItemDecoration(new CategoryDecorator(getActivity()));

        mCategoryAdapter = new CategoryAdapter(getActivity(), mAppCategory);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);

        return view;
    }

    /**
     * Redraws the current rows against the same list. A null adapter means the view hasn't been
     * created yet, and the call is skipped.
     */
    public void notifyDataSetChanged() {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

}
