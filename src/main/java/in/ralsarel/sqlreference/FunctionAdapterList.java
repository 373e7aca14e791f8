/*
 * Turns two parallel arrays, topic ids and topic names, into rows of the list layout for the
 * function category. Each row shows the name and keeps the id in a second text view.
 */
package in.ralsarel.sqlreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FunctionAdapterList extends ArrayAdapter<String> {

	Context context;
	private String[] function;
	private ImageView imgSql;
	private TextView textSql;
	private TextView textTopicId;
	private ImageView imgArrow;
	private int[] functionTopicId;
	private int rid;

	public FunctionAdapterList(Context context, int[] functionTopicId,
			String[] function) {
		super(context, R.layout.list, function);
		this.function = function;
		this.functionTopicId = functionTopicId;
		this.context = context;
		this.rid = R.layout.list;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(context).inflate(R.layout.list, null);
		mView.setBackgroundResource(R.drawable.listbackground);	
		textSql = (TextView) mView.findViewById(R.id.text_sql);
		textTopicId = (TextView) mView.findViewById(R.id.topic_id);
		// The contents screen's item click reads the id back from this text view. The row count
		// comes from function, so functionTopicId must be at least as long as function.
		textTopicId.setText("" + functionTopicId[position]);
		textSql.setText(function[position]);
		return mView;
	}

}
