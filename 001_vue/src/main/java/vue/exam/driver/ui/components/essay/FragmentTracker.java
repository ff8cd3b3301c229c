package vue.exam.driver.ui.components.essay;

/**
 * 片段跟踪接口
 *
 */
interface FragmentTracker
{
    /**
     * 判断是否跟踪
     */
    boolean contains(StyledFragment styledFragment);

    /**
     * 依次关闭已跟踪的标签，直到关闭给定片段为止，返回关闭标签
     */
    String closeUntil(StyledFragment styledFragment);

    /**
     * 跟踪某个片段
     */
    void track(StyledFragment styledFragment);

}
