package com.zalsatia.publiz.utils.camera

import androidx.core.content.FileProvider

/**
 * 临时文件提供者
 */
class CameraKitFileProvider : FileProvider() {
}
