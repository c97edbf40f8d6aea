/*
 * Pairs an upload source (Uri or File) with its type and delete-after flag.
 */
package com.minovex.feedback

import android.net.Uri
import java.io.File

data class UploadFileData(val uri: Uri?, val file: File?, val deleteAfterUpload: Boolean, val type: UploadFileType)
