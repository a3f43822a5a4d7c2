# Steps about the cukes in the basket.
Given(/^I have (\d+) cukes$/) do |n|
  @cukes = n.to_i
end

When(/^I eat (\d+) cukes$/) do |n|
  @cukes -= n.to_i
end

Then(/^I should have (\d+) cukes left$/) do |n|
  raise "expected #{n} cukes, have #{@cukes}" unless @cukes == n.to_i
end

# One parameter too many: the table is the only argument.
Then(/^the basket holds:$/) do |table, extra|
  @rows = table.hashes
end

Given(/^a note saying:$/) do |text|
  @note = text
end

Then(/^the cukes are fresh$/) do
  @fresh = true
end
