/*
 * One page of a viewer. Its arguments carry the asset path, title, caption and initial caption
 * visibility. onCreate takes that visibility from saved state when there is any. onCreateView
 * fills the page and shows the photo from the CaptionSettings cache, or starts an ImageLoadTask
 * for it. setCaptionsVisible lets the activity toggle the captions afterwards. While a load is
 * pending, the photo's tag holds the asset path; ImageLoadTask uses it to tell that the view still
 * wants that photo.
 */
package com.ixlerel.dev1046765.app1213053;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Also serves as the saved-state key, so onCreate reads the visibility under the same key from
     * either bundle.
     */
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    /**
     * Set only by newInstance. A fragment rebuilt by the system after recreation is built without
     * it, so onCreate falls back to the shared instance.
     */
    private CaptionSettings captionSettings;
    /**
     * Current caption visibility; it survives recreation through onSaveInstanceState.
     */
    private boolean captionsShown;
    /**
     * Non-null only between onCreateView and onDestroyView; setCaptionsVisible uses null to tell
     * that there is no view to change.
     */
    private View captionsView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, CaptionSettings captionSettings) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionSettings = captionSettings;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so a toggle made after creation is kept
        // across recreation. The value defaults to true when the key is absent.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsShown = state.getBoolean(ARG_CAPTIONS_SHOWN, true);
        if (captionSettings == null) {
            captionSettings = CaptionSettings.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionsView = view.findViewById(R.id.photo_captions);
        captionsView.setVisibility(captionsShown ? View.VISIBLE : View.GONE);

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The view is tagged with its path before any load starts, so ImageLoadTask sets the image
        // only if the view still wants this asset.
        photo.setTag(assetPath);
        BitmapDrawable drawable = captionSettings.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no task runs, and a null tag records that no load is pending;
            // GridTest checks this.
            photo.setTag(null);
        }
        // The viewer activity builds the long-press menu for its current photo.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes setCaptionsVisible only record state instead of touching a
        // detached view.
        captionsView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
    }

    /**
     * Shows or hides the title and caption. Before the view exists only the state is kept.
     */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // Computed before captionsShown is overwritten, so the fade runs only on a real change and
        // not when the same state is applied again.
        boolean changed = show != captionsShown;
        captionsShown = show;
        if (captionsView == null) {
            return;
        }
        captionsView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The visibility is set either way; the fade plays only when animation is asked for and
        // the state actually changed, from 0 to 1 when showing and from 1 to 0 when hiding.
        if (animate && changed) {
            Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionsView.startAnimation(fade);
        }
    }
}
