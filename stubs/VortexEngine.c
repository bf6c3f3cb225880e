/*
 * Stand-in for the native Vortex engine, which is not part of this project. It holds only the
 * natives that com.telreza.common.Jnindk calls, and draws a plain frame from the calls it gets:
 * a background, another colour while a key is held, and a white square where the pointer is down.
 */
#include <jni.h>

#define FN(type, name) JNIEXPORT type JNICALL Java_com_telreza_common_Jnindk_##name
#define SET(name, stmt) FN(void, name)(JNIEnv *e, jclass c) { stmt; }
#define KEY(name, stmt) FN(void, name)(JNIEnv *e, jclass c, jint aKey) { stmt; }
#define POINTER(name, stmt) FN(void, name)(JNIEnv *e, jclass c, jint x, jint y) { iX = x; iY = y; stmt; }

static int iApps, iWidth, iHeight, iInitialized, iResumed, iFocused, iKey, iPressed, iX, iY;

FN(jint, newApplication)(JNIEnv *e, jclass c) { return ++iApps; }

FN(void, initializeVortexEngine)(JNIEnv *e, jclass c, jint aWidth, jint aHeight,
		jstring aApkFilePath, jstring aDataDir, jint aApp)
{
	iWidth = aWidth;
	iHeight = aHeight;
	iInitialized = iFocused = 1;
	iResumed = iKey = iPressed = 0;
}

FN(jint, GetApplicationWidth)(JNIEnv *e, jclass c) { return iWidth; }
FN(jint, GetApplicationHeight)(JNIEnv *e, jclass c) { return iHeight; }

SET(UninitializeVortexEngine, iInitialized = 0)
SET(ResumeVortexEngine, iResumed = 1)
SET(PauseVortexEngine, iResumed = 0)
SET(VortexEngineFocusOn, iFocused = 1)
SET(VortexEngineFocusLost, iFocused = 0)
KEY(VortexEngineKeyDown, iKey = aKey)
KEY(VortexEngineKeyUp, iKey = 0)
POINTER(VortexEnginePointerDown, iPressed = 1)
POINTER(VortexEnginePointerDrag, )
POINTER(VortexEnginePointerUp, iPressed = 0)

FN(jboolean, Run)(JNIEnv *e, jclass c, jintArray aBuffer)
{
	if (!iInitialized || !iResumed || !iFocused)
		return JNI_FALSE;
	jsize size = (*e)->GetArrayLength(e, aBuffer);
	jint *pixels = (*e)->GetIntArrayElements(e, aBuffer, NULL);
	jint colour = iKey ? (jint) (0xFF800000 | (iKey * 2654435761u & 0x7FFFFF)) : (jint) 0xFF203040;
	for (int i = 0; i < size; i++)
		pixels[i] = colour;
	for (int y = iY - 8; iPressed && y < iY + 8; y++)
		for (int x = iX - 8; x < iX + 8; x++)
			if (x >= 0 && y >= 0 && x < iWidth && y * iWidth + x < size)
				pixels[y * iWidth + x] = (jint) 0xFFFFFFFF;
	(*e)->ReleaseIntArrayElements(e, aBuffer, pixels, 0);
	return JNI_TRUE;
}
