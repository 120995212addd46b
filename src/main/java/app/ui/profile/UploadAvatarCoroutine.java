package app.ui.profile;

import app.api.ApiClient;
import app.api.EditableProfile;

public final class UploadAvatarCoroutine extends I2.j implements P2.e_2 {
    public final C2.j $imageDataPair;
    public final ApiClient $repository;
    public final EditableProfile $data;

    public UploadAvatarCoroutine(ApiClient repository, EditableProfile data, C2.j imageDataPair, G2.d_2 completion) {
        super(2, completion);
        this.$repository = repository;
        this.$data = data;
        this.$imageDataPair = imageDataPair;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new UploadAvatarCoroutine(this.$repository, this.$data, this.$imageDataPair, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UploadAvatarCoroutine) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        // x holds the bytes and y the mime type, the order in which ReadUriBytesCoroutine builds
        // the pair.
        byte[] bitmapBytes = (byte[]) this.$imageDataPair.x;
        String mimeType = (String) this.$imageDataPair.y;
        // Only a mime type that Y2.k_2.V matches against "png" names the file avatar.png. Any
        // other type gets avatar.jpg, while mimeType itself is sent unchanged.
        String fileName = Y2.k_2.V(mimeType, "png", false) ? "avatar.png" : "avatar.jpg";
        EditableProfile editable = this.$data;
        return this.$repository.updateProfile(editable, bitmapBytes, mimeType, fileName);
    }
}
