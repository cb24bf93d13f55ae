/*
 * Reports, from the stored Quit rows, whether the latest quit was a HOME-key one, through one
 * lazily created, synchronized singleton.
 */
package com.nordavio.manager.controlstatistics.utils;

import com.nordavio.manager.controlstatistics.dbbeen.Quit;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 统计状态查询
 */
public class Statistics {

	private static Statistics instance;

	public static synchronized Statistics getInstance() {
		if (instance == null) {
			instance = new Statistics();
		}
		return instance;
	}

	/**
	 * 最近一次离开应用是否是按了HOME键(最后一条退出记录的类型为"HOME")
	 */
	public boolean isHomeQuit() {
		List<Quit> quits = DataSupport.findAll(Quit.class);
		if (quits == null || quits.isEmpty()) {
			return false;
		}
		String ctime = quits.get(quits.size() - 1).getCtime();
		// Matches by ctime, so a HOME row sharing the last row's ctime also counts.
		return DataSupport.where("type = ? and ctime = ?", "HOME", ctime).count(Quit.class) > 0;
	}
}
