/*
 * Manages the locally stored users and signs the device in with the server. Each method opens its
 * own UserRepository. connect makes sure an AppData record with a key exists, then sends that key
 * and the matching user's ukey to the "App.connect" action through ServerRequester. It merges the
 * returned user_info into one stored user and saves that user as the only active one. logout falls
 * back to the visitor record, and getActiveUser falls back to the last active user.
 */
package com.obdatec.android.services.users;

import android.content.Context;

import com.obdatec.android.datas.AppDataRepository;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.models.AppData;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.BaseService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService extends BaseService{
	static final Logger log = Logger.getLogger(UserService.class);

	
	public UserService(Context ctx){
		super(ctx);
	}
	
	public User getByMob(String mob){
		UserRepository userRepo = new UserRepository();
		return userRepo.findByMobile(mob);
	}
	
	public User getByMobOrVisitor(String mob){
		UserRepository userRepo = new UserRepository();
		return userRepo.findByMobileOrVisitor(mob);
	}
	
	/**
	 * Deactivates the active user and clears its uid, then reactivates the visitor record if one
	 * exists, so the visitor becomes the active user again.
	 */
	public void logout(){
		UserRepository userRepo = new UserRepository();
		User usr = userRepo.findActiveOne();
		usr.setIsActive(false);
		usr.setUid(0L);
		userRepo.save(usr);
		//reactive visitor
		usr = userRepo.findVisitor();
		if(usr != null){
			usr.setIsActive(true);
			userRepo.save(usr);
		}
	}

	public void deactiveAll(){
		UserRepository userRepo = new UserRepository();
		// The bulk deactivation only runs when the table holds at least one user.
		if(0 < userRepo.count(User.class)){
			userRepo.deactiveAll();
		}
	}
	
	public User getActiveUser(){
		return getActiveOrFirstUser();
	}
	
	/**
	 * Returns the active user. If there is none, it promotes the last active user and saves it, so
	 * later findActiveOne calls find it. It returns null when neither exists.
	 */
	private User getActiveOrFirstUser(){
		UserRepository userRepo = new UserRepository();
		User usr = userRepo.findActiveOne();
		if(usr == null){
			usr = userRepo.findLastActiveOne();
			if(usr != null){
				usr.setIsActive(true);
				userRepo.save(usr);
			}
		}
		return usr;
	}
	
	/**
	 * Returns true only when the reply has ret 200 and a nonzero data.rs, and the user has been
	 * saved. It returns false when there is no reply, when rs is 0, when ret is anything else, or
	 * when a JSONException is thrown, which is logged.
	 */
	public boolean connect(String mobile){
		Map<String, Object> reqParams = new HashMap<String, Object>();
		AppDataRepository appDataRepo = new AppDataRepository();
		AppData appData = appDataRepo.findOne();
		try {
			// On first use, creates and saves the AppData record, so later calls send the same
			// stored key.
			if(appData == null){
				appData = new AppData();
				appData.setCreated(new Date());
				appData.setKey("app_key");
				appData.setIsActive(true);
				appDataRepo.save(appData);
			}
			
			reqParams.put("key", appData.getKey());
			UserRepository userRepo = new UserRepository();
			User usr = userRepo.findByMobileOrVisitor(mobile);
			// Without a matching local user, no ukey parameter is sent.
			if(usr != null){
				reqParams.put("ukey", usr.getUkey());
			}
			ServerRequester req = new ServerRequester();
			JSONObject rs = req.get("App.connect", reqParams, JSONObject.class);
					
			if(rs == null){
				return false;
			}
		
			if(rs.getInt("ret") == 200){
				rs = rs.getJSONObject("data");
				if(rs.getInt("rs") == 0){
					return false;
				}
				
				// The record to update is chosen here. If the reply's mobile has at least 10
				// characters and the local user can still be found by its own mobile, that record
				// takes the server's mobile. Otherwise the record is found by the returned ukey,
				// then the visitor, then a new User; a 9-character mobile such as "123456789"
				// takes this second path.
				rs = rs.getJSONObject("user_info");
				if(rs.has("mobile") && rs.getString("mobile").length() >= 10
						&& usr != null && (usr = userRepo.findByMobile(usr.getMobile())) != null){
					usr.setMobile(rs.getString("mobile"));
				}else{
					String ukey = rs.getString("ukey");
					usr = userRepo.findByUKey(ukey);
					
					if(usr == null){
						usr = userRepo.findVisitor();
					if(usr == null){
						usr = new User();
						usr.setCreated(new Date());
						usr.setUpdated(new Date());
						usr.setIsActive(true);
					
						}
					}
				}
				
				usr.setUkey(rs.getString("ukey"));
				if(rs.has("auth_key")){
					usr.setAuthKey(rs.getString("auth_key"));
				}else{
					usr.setAuthKey(null);
				}
				usr.setUsername(rs.getString("username"));
				Object rankObj = rs.get("rank");
				// A boolean rank, true or false, is stored as 0.
				if(rankObj instanceof Boolean){
					usr.setRank(0);
				}else{
					usr.setRank(rs.getInt("rank"));
				}
				
				usr.setRole(rs.getInt("role"));
				Object uidObj = rs.get("uid");
				// A JSON null uid is stored as 0.
				if(JSONObject.NULL != uidObj){
					usr.setUid(rs.getLong("uid"));
				}else{
					usr.setUid(0L);
				}
				
				Object userIdObj = rs.get("user_id");
				// user_id is only taken when it is numeric; any other value becomes 0.
				if(userIdObj instanceof Number){
					usr.setUserId(rs.getLong("user_id"));
				}else{
					usr.setUserId(0L);
				}
				
				usr.setUpdated(new Date());
				usr.setIsActive(true);
				// Every user is deactivated before the save, so the saved user ends up as the
				// single active one.
				userRepo.deactiveAll();
				userRepo.save(usr);
				return true;
			}
		} catch (JSONException e) {
			log.error(e.getMessage());
		}
		return false;
	}
	
	public boolean connect(){
		return connect(null);
	}
	
	/**
	 * Deactivates all users first if the incoming user is active. It then matches by ukey: an
	 * unknown user is saved as given, while a known record copies the fields and is forced active
	 * whatever user.isActive() says.
	 */
	public void update(User user){
		UserRepository userRepo = new UserRepository();
		if(user.isActive()){
			userRepo.deactiveAll();
		}
		
		User usr = userRepo.findByUKey(user.getUkey());
		if(usr == null){
			userRepo.save(user);
		}else{
			usr.setIsActive(true);
			usr.setUserId(user.getUserId());
			usr.setUid(user.getUid());
			usr.setRank(user.getRank());
			usr.setAuthKey(user.getAuthKey());
			usr.setUsername(user.getUsername());
			usr.setMobile(user.getMobile());
			usr.setUpdated(new Date());
			usr.setRole(user.getRole());
			usr.setMobile(user.getMobile());
			userRepo.save(usr);
		}
	}
}
