package app.ui.stories;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.api.ApiClient;

public final class PublishClickHandler implements kotlin.jvm.functions.Function0 {
    public final Context $context;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final MutableState $publishing;
    public final MutableState $uri;
    public final MutableState $content;
    public final MutableState $premium;
    public final MutableFloatState $canvasWidth;
    public final MutableFloatState $canvasHeight;
    public final MutableState $error;
    public final MutableState $showCaption;
    public final SnapshotStateList $stickers;
    public final kotlin.jvm.functions.Function1 $onPublished;
    public final SnapshotStateList $layers;
    public final MutableState $durationHours;
    public final MutableFloatState $offsetX;
    public final MutableFloatState $offsetY;
    public final MutableFloatState $rotation;
    public final MutableFloatState $scale;
    public final ApiClient $api;
    public final MutableState $aiGenerated;
    public final MutableState $adultContent;
    public final MutableState $activeId;
    public final SnapshotStateList $strokes;

    public PublishClickHandler(Context $context, kotlinx.coroutines.CoroutineScope $scope, MutableState $publishing, MutableState $uri,
            MutableState $content, MutableState $premium, MutableFloatState $canvasWidth,
            MutableFloatState $canvasHeight, MutableState $error, MutableState $showCaption,
            SnapshotStateList $stickers, kotlin.jvm.functions.Function1 $onPublished, SnapshotStateList $layers, MutableState $durationHours,
            MutableFloatState $offsetX, MutableFloatState $offsetY, MutableFloatState $rotation,
            MutableFloatState $scale, ApiClient $api, MutableState $aiGenerated, MutableState $adultContent,
            MutableState $activeId, SnapshotStateList $strokes) {
        this.$context = $context;
        this.$scope = $scope;
        this.$publishing = $publishing;
        this.$uri = $uri;
        this.$content = $content;
        this.$premium = $premium;
        this.$canvasWidth = $canvasWidth;
        this.$canvasHeight = $canvasHeight;
        this.$error = $error;
        this.$showCaption = $showCaption;
        this.$stickers = $stickers;
        this.$onPublished = $onPublished;
        this.$layers = $layers;
        this.$durationHours = $durationHours;
        this.$offsetX = $offsetX;
        this.$offsetY = $offsetY;
        this.$rotation = $rotation;
        this.$scale = $scale;
        this.$api = $api;
        this.$aiGenerated = $aiGenerated;
        this.$adultContent = $adultContent;
        this.$activeId = $activeId;
        this.$strokes = $strokes;
    }

    @Override
    public final Object invoke() {
        // A click that arrives while publishing is true does nothing, so no second task starts
        // until publishing is set back to false.
        if (!(Boolean) this.$publishing.getValue()) {
            // There must be something to publish: a non-null uri, or readEnabled reporting that
            // the content state qualifies. Otherwise the click is ignored without any message.
            if (this.$uri.getValue() != null || StoryEditorScreenKt.readEnabled(this.$content)) {
                // Premium is checked before the canvas size, so a user without Premium sees only
                // the Premium message even while the canvas is still loading.
                if (!(Boolean) this.$premium.getValue()) {
                    Toast.makeText(this.$context, "Публикация историй доступна только с Premium", 0).show();
                } else if (this.$canvasWidth.getFloatValue() <= 0.0f) {
                    Toast.makeText(this.$context, "Подождите загрузки холста", 0).show();
                } else if (this.$canvasHeight.getFloatValue() <= 0.0f) {
                    Toast.makeText(this.$context, "Подождите загрузки холста", 0).show();
                } else {
                    // publishing is set before the launch so that the first check rejects clicks
                    // that arrive while the task runs. The error is cleared and the caption hidden
                    // for the new attempt.
                    this.$publishing.setValue(Boolean.TRUE);
                    this.$error.setValue(null);
                    this.$showCaption.setValue(Boolean.FALSE);
                    // The task receives the publishing state itself, along with the layers,
                    // strokes, stickers, transform values and onPublished callback.
                    PublishStoryTask task = new PublishStoryTask(this.$stickers, this.$context, this.$onPublished,
                            this.$layers, this.$uri, this.$durationHours, this.$canvasWidth, this.$canvasHeight,
                            this.$offsetX, this.$offsetY, this.$rotation, this.$scale, this.$api, this.$aiGenerated,
                            this.$adultContent, this.$activeId, this.$publishing, this.$strokes, null);
                    // The task is launched with an empty context and the default start, and invoke
                    // returns at once without waiting for it to finish.
                    kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
