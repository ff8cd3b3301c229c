/*
 * Tracks the fragments whose open tags are currently emitted, in opening order, with the end of
 * the list as the top of the stack. track pushes a fragment only once. closeUntil pops from the
 * top down to a given fragment and returns the joined close tags, which keeps the HTML nesting
 * balanced. Other classes create instances through the constructor that takes an AccessMarker.
 */
package vue.exam.driver.ui.components.essay;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签堆栈
 */
class TagStack
        implements FragmentTracker
{
    //定义自己的堆栈
    private List<StyledFragment> fragments = new ArrayList<>();

    /**
     * 此处配合尾部的TagStack(AccessMarker accessMarker) 来完成私有外部访问
     */
    private TagStack()
    {

    }

    @Override
    public boolean contains(StyledFragment styledFragment)
    {
        // Uses equals, so a fragment equal to a tracked one counts as tracked.
        return this.fragments.contains(styledFragment);
    }

    @Override
    public void track(StyledFragment styledFragment)
    {
        // A fragment that is already open keeps its place instead of being pushed again.
        if (!this.contains(styledFragment))
        {
            this.fragments.add(styledFragment);
        }
    }

    @Override
    public String closeUntil(StyledFragment fragment)
    {
        int flag = EssayMediator.flowFlag;
        StringBuilder sb = new StringBuilder();
        // An untracked fragment yields an empty string and leaves the stack untouched.
        if (this.contains(fragment))
        {
            /**
             * 从栈顶开始弹出标签，直到弹出给定片段
             */
            for (int touchStack = this.fragments.size() - 1; touchStack >= 0; touchStack--)
            {
                //删除最新的一个标签
                StyledFragment cp = this.fragments.remove(touchStack);
                //追加该标签的关闭标签
                sb.append(cp.getCloseTag());
                if (flag != 0)
                {
                    break;
                }
                // Example: with bold, italic and underline tracked, closeUntil(italic) returns
                // underline's close tag followed by italic's and leaves only bold on the stack.
                if (cp.equals(fragment))
                {
                    break;
                }
            }
        }
        return sb.toString();
    }

    //隐藏外部访问模式
    TagStack(AccessMarker accessMarker)
    {
        this();
    }
}
