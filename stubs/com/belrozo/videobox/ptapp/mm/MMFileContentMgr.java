// Stands in for the native messaging engine's store of file contents; a message item is made with it.
package com.belrozo.videobox.ptapp.mm;

public class MMFileContentMgr {
}
