/*
 * Maps between layout resource ids, view tag strings, binding classes and binding field names for
 * data binding. getDataBinder turns a layout id into a binding object by calling that layout's
 * binding class. getLayoutId turns a tag string into a layout id. convertBrIdToString turns a
 * numeric id into a field name by its position in a fixed array. The methods keep no per-instance
 * state, so calls can come in any order; the only state is the static name array.
 */
package android.databinding;

import android.view.View;

/**
 * Maps layout ids and layout tags to the generated binding classes.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;
  public DataBinderMapper() {
  }

  /**
   * Each layout id listed here has one case, which calls the static bind method of that layout's
   * binding class with the same view and component and returns its result.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch (layoutId) {
                case com.dorrivik.lekste.R.layout.fragment_profile_company:
                    return com.dorrivik.lekste.databinding.FragmentProfileCompanyBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.fragment_profile_user:
                    return com.dorrivik.lekste.databinding.FragmentProfileUserBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_basket_item:
                    return com.dorrivik.lekste.databinding.LayoutBasketItemBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_category:
                    return com.dorrivik.lekste.databinding.LayoutCategoryBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_category_multi:
                    return com.dorrivik.lekste.databinding.LayoutCategoryMultiBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_category_single:
                    return com.dorrivik.lekste.databinding.LayoutCategorySingleBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_custom_checkbox:
                    return com.dorrivik.lekste.databinding.LayoutCustomCheckboxBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_custom_radio:
                    return com.dorrivik.lekste.databinding.LayoutCustomRadioBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_delivery_hours:
                    return com.dorrivik.lekste.databinding.LayoutDeliveryHoursBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_extra_product:
                    return com.dorrivik.lekste.databinding.LayoutExtraProductBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_extras_category:
                    return com.dorrivik.lekste.databinding.LayoutExtrasCategoryBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_hours:
                    return com.dorrivik.lekste.databinding.LayoutHoursBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.layout_order_item:
                    return com.dorrivik.lekste.databinding.LayoutOrderItemBinding.bind(view, bindingComponent);
                case com.dorrivik.lekste.R.layout.styled_textview:
                    return com.dorrivik.lekste.databinding.StyledTextviewBinding.bind(view, bindingComponent);
            }
    // Any layout id not listed above reaches this line, so callers must be ready for a null
    // binding.
    return null;
  }

  /**
   * This overload returns null for every input, so binding from an array of root views never
   * yields a binding through this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Returns the layout id for a tag of the form "layout/<name>_0", and 0 for a null tag or any tag
   * not listed.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the hash picks at most one case, and the equals check inside it rejects a
    // different string that has the same hash. For example, "layout/layout_hours_0" lands in the
    // case holding that string, matches, and returns R.layout.layout_hours. A colliding string
    // breaks out of the switch and gets 0.
    final int code = tag.hashCode();
    switch(code) {
            case 349808558: {
              if(tag.equals("layout/fragment_profile_company_0")) {
                return com.dorrivik.lekste.R.layout.fragment_profile_company;
              }
              // A failed equals check ends the switch and falls to the final return 0. It never
              // tries the next case.
              break;
            }
            case 1082498556: {
              if(tag.equals("layout/fragment_profile_user_0")) {
                return com.dorrivik.lekste.R.layout.fragment_profile_user;
              }
              break;
            }
            case 425228301: {
              if(tag.equals("layout/layout_basket_item_0")) {
                return com.dorrivik.lekste.R.layout.layout_basket_item;
              }
              break;
            }
            case -1841044033: {
              if(tag.equals("layout/layout_category_0")) {
                return com.dorrivik.lekste.R.layout.layout_category;
              }
              break;
            }
            case 1735767289: {
              if(tag.equals("layout/layout_category_multi_0")) {
                return com.dorrivik.lekste.R.layout.layout_category_multi;
              }
              break;
            }
            case 2121345418: {
              if(tag.equals("layout/layout_category_single_0")) {
                return com.dorrivik.lekste.R.layout.layout_category_single;
              }
              break;
            }
            case -1632336462: {
              if(tag.equals("layout/layout_custom_checkbox_0")) {
                return com.dorrivik.lekste.R.layout.layout_custom_checkbox;
              }
              break;
            }
            case 175561390: {
              if(tag.equals("layout/layout_custom_radio_0")) {
                return com.dorrivik.lekste.R.layout.layout_custom_radio;
              }
              break;
            }
            case -338783675: {
              if(tag.equals("layout/layout_delivery_hours_0")) {
                return com.dorrivik.lekste.R.layout.layout_delivery_hours;
              }
              break;
            }
            case -1173026591: {
              if(tag.equals("layout/layout_extra_product_0")) {
                return com.dorrivik.lekste.R.layout.layout_extra_product;
              }
              break;
            }
            case 165770747: {
              if(tag.equals("layout/layout_extras_category_0")) {
                return com.dorrivik.lekste.R.layout.layout_extras_category;
              }
              break;
            }
            case -1766281104: {
              if(tag.equals("layout/layout_hours_0")) {
                return com.dorrivik.lekste.R.layout.layout_hours;
              }
              break;
            }
            case 611897509: {
              if(tag.equals("layout/layout_order_item_0")) {
                return com.dorrivik.lekste.R.layout.layout_order_item;
              }
              break;
            }
            case -670370870: {
              if(tag.equals("layout/styled_textview_0")) {
                return com.dorrivik.lekste.R.layout.styled_textview;
              }
              break;
            }
          }
    // 0 is the "no layout" result for both unknown and hash-colliding tags.
    return 0;
  }

  /**
   * The id is an index into the name array, and out-of-range ids give null rather than an
   * exception. With the 22 names below, id 0 gives "_all", id 21 gives "versionName", and both -1
   * and 22 give null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The JVM initializes this nested holder class the first time the array is read. Each name's
   * position is its id, so inserting or reordering names changes which id maps to which name.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
            "_all",
            "categorySubTitle",
            "categoryTitle",
            "check",
            "checked",
            "choicesAvailable",
            "choicesDone",
            "choicesText",
            "comment",
            "context",
            "day",
            "hours",
            "name",
            "orderItem",
            "owner",
            "price",
            "quantity",
            "separatorVisibility",
            "tag",
            "textColor",
            "user",
            "versionName"};
  }
}
