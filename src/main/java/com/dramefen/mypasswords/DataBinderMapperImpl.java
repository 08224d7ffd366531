package com.dramefen.mypasswords;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dramefen.mypasswords.bindings.DetailBindingImpl;
import com.dramefen.mypasswords.bindings.EntryListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.d_2 {

  /**
   * Must stay positive: SparseIntArray.get returns 0 for unknown layouts, and that 0 is how the
   * methods below tell them apart.
   */
  private static final int LAYOUT_FRAGMENTCATEGORY = 1;

  private static final int LAYOUT_FRAGMENTDETAIL = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category, LAYOUT_FRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
  }

  @Override
  public ViewDataBinding a(androidx.databinding.f_2 component, View view, int layoutId) {
    // 0 here means the layout is not handled by this mapper, so null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag fails here, for either known layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCATEGORY: {
          // Only the tag with the _0 suffix is accepted; any other tag throws instead of returning
          // null.
          if ("layout/fragment_category_0".equals(tag)) {
            return new EntryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAIL: {
          if ("layout/fragment_detail_0".equals(tag)) {
            return new DetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding a(androidx.databinding.f_2 component, View[] views, int layoutId) {
    // Null or empty arrays return null. For known layouts only the first view's tag is checked,
    // and null is still returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<androidx.databinding.d_2> a() {
    // The list holds exactly one further mapper.
    ArrayList<androidx.databinding.d_2> result = new ArrayList<androidx.databinding.d_2>(1);
    result.add(new androidx.databinding.p.b.a_2());
    return result;
  }
}
