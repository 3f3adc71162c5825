package com.evnofen.agent.util.spiderman;

import androidx.core.content.FileProvider;

/**
 * 应用外部文件访问问题
 */

public class SpiderManFileProvider extends FileProvider
{
}
