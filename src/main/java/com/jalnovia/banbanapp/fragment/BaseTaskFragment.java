package com.jalnovia.banbanapp.fragment;

import android.support.v4.app.Fragment;

/** The pages of the older task and video screens' pagers. */
public class BaseTaskFragment extends Fragment {
}
