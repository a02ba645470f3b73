/*
 * Queries the user's nickname through RobotCloudService; AvatarPicker.loadNickname hands this task
 * to TaskExecutor. sendRequest builds the account by joining the login name with the current
 * place's number. onSuccess writes the returned nickname into the profile view, replacing the
 * account name that refreshProfile set first.
 */
package app.location;

import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.QueryNickNameRequest;
import com.selrelor.redmond.model.lambda.ResultQueryNickName;

import app.robot.cloud.RobotCloudService;
import app.robot.core.task.ResponseCallback;
import app.util.PlaceManager;

class NicknameTask extends ResponseCallback<ResultQueryNickName> {
    final AvatarPicker owner;
    NicknameTask(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;
    }

    @Override
    public void onSuccess(ResponseBean<ResultQueryNickName> responseBean) {
        String username = responseBean.getObject().getNickname();
        // The view can be null, in which case the nickname is dropped.
        if (owner.view != null) {
            owner.view.setNickname(username);
        }
    }

    @Override
    public ResponseBean<ResultQueryNickName> sendRequest() {
        QueryNickNameRequest request = new QueryNickNameRequest();
        PlaceBean currentPlace = PlaceManager.getCurrentPlace(owner.context);
        // The account key joins the login name with the current place's number, so the same login
        // can have a different nickname in each place.
        String account = PlaceManager.joinPlaceAndNumber(PlaceManager.getLoginName(),
                currentPlace.getPlace_num());
        request.setUser_Account(account);
        return RobotCloudService.queryNickName(request);
    }

    @Override
    public void onFail(ResponseBean<ResultQueryNickName> responseBean) {

    }
}
