// Stand-in for Firebase's UploadTask: the app only names it as a field type, nothing uploads.
package com.google.firebase.storage;

public class UploadTask {
}
