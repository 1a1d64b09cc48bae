package com.jalnovia.banbanapp.custom.banner;

import android.support.v4.view.ViewPager;

import com.jalnovia.banbanapp.custom.banner.transformer.AccordionTransformer;

/**
 * The page animations a Banner can be given.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;
}
