/*
 * Renders each frame either as a stereo pair or as one full-size view, chosen by the single flag.
 * initScene builds a left and right camera copied from the current camera and offset sideways by
 * half the pupil distance, a target per eye sized eyeWidth by D, and a second scene of two
 * half-width planes placed side by side. A stereo frame runs one pass per eye, then a full-size
 * pass of the plane scene, then returns to the scene the frame began with. Orientation reaches the
 * cameras through cameraOrientation, which is only written or read under lock.
 */
package org.rajawali3d.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.math.Quaternion;

/**
 * Renders the scene side by side for the left and right eye, or as a single view.
 */
public abstract class RajawaliSideBySideRenderer extends b {
    private Camera leftCamera, rightCamera;

    private c leftRenderTarget, rightRenderTarget;
    private org.rajawali3d.materials.b leftMaterial, rightMaterial;

    /**
     * Copied into the eye cameras on every frame; written by setCameraOrientation and
     * setSensorOrientation.
     */
    private Quaternion cameraOrientation = new Quaternion();
    /**
     * Scratch quaternions reused by setSensorOrientation; each call resets them through
     * fromAngleAxis, so no rotation carries over between calls.
     */
    private Quaternion sensorOrientation = new Quaternion();
    private Quaternion correction = new Quaternion();
    /**
     * Every write to cameraOrientation in this class, and every read of it while rendering, happens
     * while holding this lock.
     */
    private final Object lock = new Object();
    /**
     * Width of one eye's view in pixels, half of C: a 1920-pixel-wide surface gives 960, and an
     * odd 1081 gives 540.
     */
    private int eyeWidth;
    private double pupilDistance = 0.06;

    private org.rajawali3d.scene.b sideBySideScene;
    private org.rajawali3d.scene.b mainScene;
    private org.rajawali3d.primitives.c leftPlane;
    private org.rajawali3d.primitives.c rightPlane;

    private boolean single = false;
    private boolean finger = false;
    /**
     * Lets single mode start with renderInitial on its first frame; onRender clears it after any
     * frame, so a renderer that began in stereo never runs renderInitial later.
     */
    private boolean firstFrame = true;
    public RajawaliSideBySideRenderer(Context context) {
        super(context);
    }

    public boolean isSingle() {
        return single;
    }
    public boolean isFinger(){return finger;}
    public void setFinger(boolean finger){this.finger = finger;}
    public void setSingle(boolean single) {
        this.single = single;
    }

    public RajawaliSideBySideRenderer(Context context, boolean registerForResources) {
        super(context, registerForResources);
    }

    public RajawaliSideBySideRenderer(Context context, double pupilDistance) {
        this(context);
        this.pupilDistance = pupilDistance;
    }

    @Override
    public void initScene() {

        com.arashivision.insta360.sdk.render.util.b.b("RajawaliSideBySideRenderer", "initScene");

        leftCamera = new Camera();
        leftCamera.setFieldOfView(getCurrentCamera().getFieldOfView());
        leftCamera.setNearPlane(getCurrentCamera().getNearPlane());
        leftCamera.setFarPlane(getCurrentCamera().getFarPlane());
        leftCamera.setZ(getCurrentCamera().getZ());

        rightCamera = new Camera();
        rightCamera.setFieldOfView(getCurrentCamera().getFieldOfView());
        rightCamera.setNearPlane(getCurrentCamera().getNearPlane());
        rightCamera.setFarPlane(getCurrentCamera().getFarPlane());
        rightCamera.setZ(getCurrentCamera().getZ());

        // Applies the stored pupil distance now that both cameras exist; with the default 0.06 the
        // left camera sits at x -0.03 and the right at x 0.03.
        setPupilDistance(pupilDistance);

        leftMaterial = new org.rajawali3d.materials.b();
        leftMaterial.a(0.0f);

        rightMaterial = new org.rajawali3d.materials.b();
        rightMaterial.a(0.0f);

        sideBySideScene = new org.rajawali3d.scene.b(this);

        leftPlane = new org.rajawali3d.primitives.c();
        // Each plane is halved in width and moved a quarter unit out, the left one to the left and
        // the right one to the right, so the two sit next to each other.
        leftPlane.setScaleX(.5);
        leftPlane.setX(-.25);
        leftPlane.setMaterial(leftMaterial);
        sideBySideScene.a(leftPlane);

        rightPlane = new org.rajawali3d.primitives.c();
        rightPlane.setScaleX(.5);
        rightPlane.setX(.25);
        rightPlane.setMaterial(rightMaterial);
        sideBySideScene.a(rightPlane);

        addScene(sideBySideScene);

        eyeWidth = (int) (C * .5f);

        leftRenderTarget = new c("sbsLeftRT", eyeWidth,
                D);
        leftRenderTarget.a(false);
        rightRenderTarget = new c("sbsRightRT", eyeWidth,
                D);
        rightRenderTarget.a(false);

        leftCamera.setProjectionMatrix(eyeWidth, D);
        rightCamera.setProjectionMatrix(eyeWidth, D);

        addRenderTarget(leftRenderTarget);
        addRenderTarget(rightRenderTarget);

        try {
            leftMaterial.a(leftRenderTarget.g());
            rightMaterial.a(rightRenderTarget.g());
        } catch (org.rajawali3d.materials.textures.d.b e) {
            e.printStackTrace();
            com.arashivision.insta360.sdk.render.util.b.a("RajawaliSideBySideRenderer", e.toString());
        }
    }

    private void renderSingle(long ellapsedTime, double deltaTime) {
        setRenderTarget(leftRenderTarget);
        // Single mode uses only the left camera, with the full C by D viewport and a ratio factor
        // of 1 instead of the 0.5 each eye gets in stereo.
        getCurrentScene().a(leftCamera);
        GLES20.glViewport(0, 0, C, D);
        leftCamera.setRatioFactor(1.0f);
        leftCamera.setProjectionMatrix(C, D);
        // Copying under the lock keeps a half-written orientation from setSensorOrientation, which
        // sets the four components one by one, out of the camera.
        synchronized (lock) { leftCamera.setOrientation(cameraOrientation); }

        a(ellapsedTime, deltaTime);

        setRenderTarget(null);
        a(ellapsedTime, deltaTime);

        switchScene(mainScene);
    }

    private void renderStereo(long ellapsedTime, double deltaTime) {
        setRenderTarget(leftRenderTarget);
        getCurrentScene().a(leftCamera);
        GLES20.glViewport(0, 0, eyeWidth, D);
        leftCamera.setRatioFactor(0.5f);
        leftCamera.setProjectionMatrix(eyeWidth, D);
        synchronized (lock) { leftCamera.setOrientation(cameraOrientation); }
        a(ellapsedTime, deltaTime);

        // The right pass sets no viewport of its own, so it keeps the eyeWidth by D viewport set
        // for the left pass.
        setRenderTarget(rightRenderTarget);
        getCurrentScene().a(rightCamera);
        rightCamera.setRatioFactor(0.5f);
        rightCamera.setProjectionMatrix(eyeWidth, D);
        synchronized (lock) { rightCamera.setOrientation(cameraOrientation); }
        a(ellapsedTime, deltaTime);

        // Only after both eye passes does the frame move to the plane scene and widen the viewport
        // to C by D for its last pass.
        switchSceneDirect(sideBySideScene);

        GLES20.glViewport(0, 0, C, D);
        setRenderTarget(null);
        a(ellapsedTime, deltaTime);

        switchSceneDirect(mainScene);
    }

    private void renderInitial(long ellapsedTime, double deltaTime) {
        switchSceneDirect(sideBySideScene);

        setRenderTarget(null);
        a(ellapsedTime, deltaTime);

        switchScene(mainScene);
    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        super.onRenderSurfaceDestroyed(surfaceTexture);
    }

    @Override
    protected void onRender(long ellapsedRealtime, double deltaTime) {
        // Captured on each frame so the render paths can switch back to whatever scene was current
        // when the frame began.
        mainScene = getCurrentScene();
        if (single) {
            if (firstFrame) {
                renderInitial(ellapsedRealtime, deltaTime);
                firstFrame = false;
            } else
                renderSingle(ellapsedRealtime, deltaTime);
        } else{
            renderStereo(ellapsedRealtime, deltaTime);
            firstFrame = false;
        }
    }

    public void setCameraOrientation(Quaternion orientation) {
        synchronized (lock) {
            cameraOrientation.setAll(orientation);
        }
    }
    /**
     * Sets the camera orientation from rotation sensor data given as w, x, y, z,
     * rotated into the renderer's reference frame.
     *
     * @param rotationVector normalized orientation vector to use. Also needs to be a float array of size 4.
     * @see org.rajawali3d.math.Quaternion
     */
    public void setSensorOrientation(float[] rotationVector) {
        synchronized (lock) {
            // Input order is w, x, y, z, so index 0 goes to w; the array needs at least four
            // entries, or indexing past its end throws.
            cameraOrientation.x = rotationVector[1];
            cameraOrientation.y = rotationVector[2];
            cameraOrientation.z = rotationVector[3];
            cameraOrientation.w = rotationVector[0];
            // The result is the product of a -90 degree rotation about X, the sensor rotation and
            // a -90 degree rotation about Z, multiplied in that order.
            sensorOrientation.fromAngleAxis(org.rajawali3d.math.vector.Vector3.Axis.X, -90);
            sensorOrientation.multiply(cameraOrientation);
            correction.fromAngleAxis(org.rajawali3d.math.vector.Vector3.Axis.Z, -90);
            sensorOrientation.multiply(correction);
            cameraOrientation.setAll(sensorOrientation);
        }
    }

    @Override
    public synchronized void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        // C and D take the new width and height here, and eyeWidth is recomputed from C with
        // integer division.
        C = width;
        D = height;
        eyeWidth = C / 2;
        setViewPort(E > -1 ? E : C, F > -1 ? F : D);

        // While P is false, initScene runs inside this branch; P is set true at the end of the
        // method, so later size changes skip it.
        if (!P) {
            getCurrentScene().j();
            initScene();
            getCurrentScene().a();
        }

        if (!getSceneCachingEnabled()) {
            G.e();
            H.e();
            i();
        } else {
            if (getSceneCachingEnabled() && P) {
                // Resize the eye render targets and reload the cached scenes
                leftRenderTarget.b(eyeWidth);
                leftRenderTarget.a(D);
                rightRenderTarget.b(eyeWidth);
                rightRenderTarget.a(D);
                G.d();
                H.d();
                reloadScenes();
                j();
            }
        }

        P = true;
        startRendering();
    }

    /**
     * Sets the pupil distance. The left and right cameras are offset by half of it to each side.
     *
     * @param pupilDistance double
     */
    public void setPupilDistance(double pupilDistance) {
        this.pupilDistance = pupilDistance;
        // The null checks let this run before initScene creates the cameras; the stored value is
        // then applied when initScene calls this method.
        if (leftCamera != null)leftCamera.setX(-0.5 * pupilDistance);
        if (rightCamera != null)rightCamera.setX(0.5 * pupilDistance);
    }

    public double getPupilDistance() {
        return pupilDistance;
    }
}
