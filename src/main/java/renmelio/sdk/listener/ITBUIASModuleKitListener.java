package renmelio.sdk.listener;

/**
 *  描述：UI 应用共享区模块回调接口
 */
public interface ITBUIASModuleKitListener {

	/**
     * share 界面部分隐藏状态回调
     * 如果返回true   ，回调使外部显示share的界面
     * 如果返回false ，回调使外部隐藏share的界面
	 */
	boolean ITBUIASModuleKitListener_OnAsAntASContentPartialHiding();

}
