package com.solvalor.gaoshou.base;

import androidx.fragment.app.Fragment;

/**
 * Pages inject their own views in onCreateView with x.view().inject(this, inflater, container).
 */
public class BaseFragment extends Fragment {
}
