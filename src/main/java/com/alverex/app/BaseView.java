/*
 * Generic view side of a view–presenter pair that receives its presenter.
 */
package com.alverex.app;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);

}
