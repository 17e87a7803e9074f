package com.quarinex.component.base;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments (the MVP and data-binding fragments extend it).
 */
public class KidBaseFragment extends Fragment {
}
