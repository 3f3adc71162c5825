package common;

import com.evnofen.agent.custom.WeChatPresenter;

/** 网页选图用的图片选择器配置，即本版的 WeChatPresenter。 */
public class ImagePickerConfig extends WeChatPresenter {
}
