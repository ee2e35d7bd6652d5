/*
 * Lazy-loading fragment base that a parent can ask to reload through fresh().
 */
package c.dianshang.com.myapplication.fragment;

import com.shizhefei.fragment.LazyFragment;

public abstract class MyLazyFragment extends LazyFragment{
    /**
     * 刷新
     */
    public  abstract void  fresh();
}
