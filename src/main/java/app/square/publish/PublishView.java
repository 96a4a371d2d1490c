/*
 * View contract a publish screen implements to supply its chosen images, voice item, cover, video
 * duration, media type, content text and selected label, and to receive label choices.
 */
package app.square.publish;

import com.live.voice_room.bussness.square.data.bean.LabelBean;
import com.live.voice_room.bussness.square.ui.widget.PublishMediaVoiceView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import app.ui.marker.Tagged;

public interface PublishView extends Tagged {
    List<ImageItem> getImageItems();

    PublishMediaVoiceView.AudioItem getVoiceView();

    ImageItem getCoverItem();

    int getVideoDuration();

    int getMediaType();

    void setSelectedLabels(List<LabelBean> list);

    LabelBean getSelectedLabel();

    String getContent();
}
